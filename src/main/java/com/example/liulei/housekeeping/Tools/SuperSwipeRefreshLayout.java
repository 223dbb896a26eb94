/*
 * Lets a pull-refresh listener drive the base SwipeRefreshLayout. Only onRefresh is bound, through
 * the base refresh callback, so the pull-distance and enable methods get no calls from this class.
 */
package com.example.liulei.housekeeping.Tools;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

//下拉刷新
public class SuperSwipeRefreshLayout extends SwipeRefreshLayout {
    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        setOnRefreshListener(listener::onRefresh);
    }

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }
}
