/*
 * Builds directory paths under the app's external files area, each ending in a slash so callers
 * can append a file name. hasSDCard reports whether external storage is mounted.
 */
package com.example.liulei.housekeeping.Tools;

import android.os.Environment;

import com.example.liulei.housekeeping.Myapplication;

//图片目录（应用外部存储目录，FileProvider external-files-path）
public class FileManager {
    public static String getCompressFilePath() {
        return Myapplication.application.getExternalFilesDir("compress") + "/";
    }

    public static String getSaveFilePath() {
        return Myapplication.application.getExternalFilesDir("save") + "/";
    }

    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
