/*
 * Callbacks for an image compression: start, resulting file, or error text.
 */
package com.example.liulei.housekeeping.Tools;

import java.io.File;

//图片压缩回调
public interface CompressionListener {
    void Start();

    void Success(File file);

    void Error(String msg);
}
