/*
 * Keeps the refresh layout from claiming gestures that begin horizontally, judging each gesture
 * from its DOWN event.
 */
package com.example.liulei.housekeeping.Tools;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

//横向滑动不拦截，让轮播图和横向列表可以左右滑
public class CustomSwipeToRefresh extends SwipeRefreshLayout {
    private final int touchSlop;
    private float startX, startY;
    private boolean horizontal;

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - startX);
                // Once a move is wider than the touch slop and wider than it is tall, the rest of
                // the gesture goes to the children; e.g. slop 16, dx 30, dy 10 qualifies.
                // horizontal stays set until the next DOWN, so a later vertical drift cannot start
                // a refresh.
                if (horizontal || dx > touchSlop && dx > Math.abs(ev.getY() - startY)) {
                    horizontal = true;
                    return false;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
