/*
 * Draws a divider of a given size and colour after each item: below it in a vertical list, to its
 * right otherwise. getItemOffsets reserves the gap, and onDraw fills it for each visible child.
 */
package com.example.liulei.housekeeping.Tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

//纵向列表在每项下方、横向列表在每项右侧画一条分割线
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final boolean vertical;
    private final int size;
    private final Paint paint = new Paint();

    public RecycleViewDivider(Context context, int orientation, int size, int color) {
        // Any orientation other than LinearLayoutManager.VERTICAL is treated as horizontal.
        vertical = orientation == LinearLayoutManager.VERTICAL;
        this.size = size;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // E.g. a vertical list with size 2 gets 2 px below each item and nothing to the right.
        outRect.set(0, 0, vertical ? 0 : size, vertical ? size : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            if (vertical) {
                c.drawRect(v.getLeft(), v.getBottom(), v.getRight(), v.getBottom() + size, paint);
            } else {
                c.drawRect(v.getRight(), v.getTop(), v.getRight() + size, v.getBottom(), paint);
            }
        }
    }
}
