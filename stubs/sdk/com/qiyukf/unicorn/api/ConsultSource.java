// Stand-in for the Qiyu Unicorn customer-service SDK: where a consultation comes from and whom it goes to.
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public long groupId;
    public long staffId;

    public ConsultSource(String sourceUri, String sourceTitle, String custom) { }
}
