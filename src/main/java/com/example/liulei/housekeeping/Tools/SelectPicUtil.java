/*
 * Wraps the image crop step and the files around it. The crop target is kept in a static field, so
 * getCutTempFile and getAfterCropBitmap refer to the latest openCropActivity call.
 */
package com.example.liulei.housekeeping.Tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.yalantis.ucrop.UCrop;

import java.io.File;

//拍照/相册图片裁剪，裁剪结果以请求码4返回
public class SelectPicUtil {
    private static File cutFile;

    public static void openCropActivity(Activity activity, Uri uri) {
        // A millisecond-stamped name gives each crop its own file.
        cutFile = new File(FileManager.getSaveFilePath(), System.currentTimeMillis() + ".jpg");
        UCrop.of(uri, Uri.fromFile(cutFile)).start(activity, 4);
    }

    public static File getCameraTempFile() {
        // Fixed name, so each capture overwrites the previous one.
        return new File(FileManager.getSaveFilePath(), "camera_temp.jpg");
    }

    public static Uri getUriForFile(Context context, File file) {
        // The authority must match a FileProvider declared with that authority.
        return FileProvider.getUriForFile(context, "housekeeping.provider", file);
    }

    public static Uri getCutTempFile() {
        return Uri.fromFile(cutFile);
    }

    public static Bitmap getAfterCropBitmap(Activity activity) {
        return BitmapFactory.decodeFile(cutFile.getPath());
    }
}
