/*
 * Separates list or grid items with 1-pixel light grey lines: getItemOffsets reserves the gap and
 * onDraw paints it.
 */
package com.example.liulei.housekeeping.Tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

//列表和网格通用分割线：每项右侧和下方各1px
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context) {
        paint.setColor(0xffdddddd);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves one pixel to the right of and below every item, whatever its position.
        outRect.set(0, 0, 1, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            // The bottom line runs one pixel past the right edge, so it fills the corner where the
            // two lines meet.
            c.drawRect(v.getLeft(), v.getBottom(), v.getRight() + 1, v.getBottom() + 1, paint);
            c.drawRect(v.getRight(), v.getTop(), v.getRight() + 1, v.getBottom(), paint);
        }
    }
}
