// Stand-in for the zhpan BannerViewPager library's BannerViewPager (not served by any reachable registry):
// a ViewPager2 showing one page per item given to create(list), built by the BaseBannerAdapter, optionally
// looping (swiping past the last page shows the first) and auto-playing every 3 s while attached.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout {
    private static final long INTERVAL = 3000;
    private final ViewPager2 pager;
    private BaseBannerAdapter<T> adapter;
    private boolean autoPlay = true;
    private boolean canLoop = true;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getItemCount() > 1) {
                int target = pager.getCurrentItem() + 1;
                pager.setCurrentItem(target % adapter.getItemCount(), target < adapter.getItemCount());
            }
            schedule();
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        // Only the pager is added, so no page indicator is drawn, whereas the library's
        // BannerViewPager adds a default circle indicator when none is set.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BannerViewPager<T> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        schedule();
        return this;
    }

    public BannerViewPager<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    /** Shows the items, from the first one. */
    public void create(List<T> data) {
        if (adapter == null) throw new IllegalStateException("setAdapter must be called before create");
        adapter.canLoop = canLoop;
        adapter.setData(data);
        if (pager.getAdapter() != adapter) pager.setAdapter(adapter);
        int size = adapter.mList.size();
        int start = canLoop && size > 1 ? size * (BaseBannerAdapter.ROUNDS / 2) : 0;
        pager.setCurrentItem(start, false);
        schedule();
    }

    private void schedule() {
        removeCallbacks(next);
        if (autoPlay && adapter != null && adapter.mList.size() > 1 && isAttachedToWindow()) postDelayed(next, INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
