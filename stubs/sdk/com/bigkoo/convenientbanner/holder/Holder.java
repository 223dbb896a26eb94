// Stand-in for ConvenientBanner: shows one page's data in its view; initView runs from this
// constructor.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public abstract class Holder<T> {
    public Holder(View itemView) { initView(itemView); }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
