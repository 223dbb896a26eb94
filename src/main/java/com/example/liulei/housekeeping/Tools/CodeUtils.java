/*
 * Makes a four-digit image code and keeps its digits in one shared instance, so getCode answers
 * for the bitmap from the latest createBitmap call.
 */
package com.example.liulei.housekeeping.Tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Locale;
import java.util.Random;

//图片验证码
public class CodeUtils {
    private static final CodeUtils instance = new CodeUtils();
    private final Random random = new Random();
    private String code;

    public static CodeUtils getInstance() {
        return instance;
    }

    public Bitmap createBitmap() {
        // The code is zero-padded: a draw of 7 becomes 0007. getCode returns null until this has
        // run once.
        code = String.format(Locale.US, "%04d", random.nextInt(10000));
        Bitmap bitmap = Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(50);
        paint.setStrokeWidth(2);
        for (int i = 0; i < 4; i++) {
            // Each colour channel stays below 150, which keeps every digit dark against the white
            // background.
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            // Digits sit at x 20, 65, 110 and 155 with baselines from 50 to 69, and each one also
            // gets a random line drawn in its own colour.
            canvas.drawText(code.substring(i, i + 1), 20 + i * 45, 50 + random.nextInt(20), paint);
            canvas.drawLine(random.nextInt(200), random.nextInt(80), random.nextInt(200), random.nextInt(80), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }
}
