// Stand-in for ConvenientBanner: a ViewPager of pages made by a CBViewHolderCreator, a row of
// indicator dots (normal and current drawable) at the bottom, page taps to the item click listener,
// and turning to the next page every 3 seconds between startTurning() and stopTurning().
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {
    private final ViewPager pager;
    private final LinearLayout dots;
    private int[] indicator;
    private OnItemClickListener onItemClickListener;
    /**
     * The interval is fixed at 3 seconds and the last page wraps back to the first, while the
     * library takes the interval as the argument of startTurning.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int next = pager.getCurrentItem() + 1;
            pager.setCurrentItem(next < pager.getAdapter().getCount() ? next : 0);
            postDelayed(this, 3000);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager);
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) { showDots(); }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator creator, List<T> pages) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() { return pages.size(); }

            @Override
            public boolean isViewFromObject(View view, Object object) { return view == object; }

            @SuppressWarnings("unchecked")
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = LayoutInflater.from(getContext()).inflate(creator.getLayoutId(), container, false);
                creator.createHolder(view).updateUI(pages.get(position));
                view.setOnClickListener(v -> {
                    if (onItemClickListener != null) onItemClickListener.onItemClick(position);
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        });
        return this;
    }

    public ConvenientBanner setPageIndicator(int[] ids) {
        indicator = ids;
        showDots();
        return this;
    }

    /**
     * indicator is read with no null check, so once pages are set, a page change before
     * setPageIndicator throws here, whereas the library runs without indicator drawables.
     */
    private void showDots() {
        dots.removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(indicator[i == pager.getCurrentItem() ? 1 : 0]);
            dot.setPadding(6, 6, 6, 6);
            dots.addView(dot);
        }
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public void startTurning() {
        removeCallbacks(turn);
        postDelayed(turn, 3000);
    }

    public void stopTurning() { removeCallbacks(turn); }
}
