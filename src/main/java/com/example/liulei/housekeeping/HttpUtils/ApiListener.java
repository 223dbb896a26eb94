package com.example.liulei.housekeeping.HttpUtils;

/** The answer to a request: the payload on success, else the whole {code,msg} body. */
public interface ApiListener {
    void onComplete(String url, String data);

    void onError(String url, String body);
}
