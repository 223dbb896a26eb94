/*
 * Adds only a context constructor; all measuring and layout come from LinearLayoutManager itself.
 */
package com.example.liulei.housekeeping.Tools;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

//在滚动父布局中按全部子项测量高度（LinearLayoutManager自带的自动测量）
public class FullyLinearLayoutManager extends LinearLayoutManager {
    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
