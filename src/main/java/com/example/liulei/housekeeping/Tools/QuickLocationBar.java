/*
 * Draws the letters A to Z in 26 equal rows. While it is touched, it reports the letter under the
 * finger to the listener and shows it in the supplied text view, so both must be set before the
 * first touch.
 */
package com.example.liulei.housekeeping.Tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

//城市列表右侧字母索引条
public class QuickLocationBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchLetterChangedListener listener;
    private TextView textDialog;
    /**
     * Index of the letter reported last; -1 means none, so the first move after a release always
     * reports.
     */
    private int choose = -1;

    public QuickLocationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchLitterChangedListener(OnTouchLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setTextDialog(TextView textDialog) {
        this.textDialog = textDialog;
    }

    private static String letter(int i) {
        return String.valueOf((char) ('A' + i));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Row height: the text is 80 % of it, and each baseline sits 0.8 rows into its row.
        float h = getHeight() / 26f;
        paint.setTextSize(h * 0.8f);
        for (int i = 0; i < 26; i++) {
            canvas.drawText(letter(i), getWidth() / 2f, h * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            textDialog.setVisibility(GONE);
            return true;
        }
        // Maps y to a row and clamps it, so drags above or below the bar give A or Z; e.g. height
        // 520 and y 130 give 6.5, which truncates to 6, the letter G.
        int i = Math.max(0, Math.min(25, (int) (event.getY() / getHeight() * 26)));
        // Only a change of letter is shown and reported, not every move.
        if (i != choose) {
            choose = i;
            textDialog.setText(letter(i));
            textDialog.setVisibility(VISIBLE);
            listener.touchLetterChanged(letter(i));
        }
        return true;
    }

    public interface OnTouchLetterChangedListener {
        void touchLetterChanged(String s);
    }
}
