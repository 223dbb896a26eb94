/*
 * Turns a picked image Uri into a file path: a file Uri gives its path directly, and any other Uri
 * is looked up in the first row of the media store's data column.
 */
package com.example.liulei.housekeeping.Tools;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

//相册返回的Uri转文件路径（小米等返回file://）
public class MiPictureHelper {
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(0);
        cursor.close();
        return path;
    }
}
