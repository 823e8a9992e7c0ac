// Stand-in for the SmartRefreshLayout library's SmartRefreshLayout (not served by any reachable registry):
// an androidx SwipeRefreshLayout around one scrolling child. Pulling down (or autoRefresh) calls onRefresh;
// while load-more is enabled, reaching the end of the first RecyclerView inside it (scrolling down to its
// end, or a pull-up swipe when it cannot scroll further) calls onLoadMore once until finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private OnRefreshLoadMoreListener listener;
    private boolean enableLoadMore = true;
    private boolean loading;
    private RecyclerView list;
    private float downY;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // dy == 0 comes from layout passes (e.g. scrollToPosition); count it only when the list is scrolled.
            if (dy > 0 || (dy == 0 && recyclerView.canScrollVertically(-1))) checkLoadMore();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                dispatchRefresh();
            }
        });
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        findList();
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Shows the refresh spinner and calls onRefresh at once. */
    @Override
    public boolean autoRefresh() {
        setRefreshing(true);
        dispatchRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    private void dispatchRefresh() {
        loading = false;
        if (listener != null) listener.onRefresh(this);
    }

    private void checkLoadMore() {
        if (!enableLoadMore || loading || isRefreshing() || listener == null || list == null) return;
        if (list.getAdapter() == null || list.getAdapter().getItemCount() == 0) return;
        if (list.canScrollVertically(1)) return;
        loading = true;
        listener.onLoadMore(this);
    }

    private void findList() {
        RecyclerView found = find(this);
        if (found == list) return;
        if (list != null) list.removeOnScrollListener(scrollListener);
        list = found;
        if (list != null) list.addOnScrollListener(scrollListener);
    }

    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = find(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findList();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findList();
    }

    /** The refresh gesture starts only when the list inside is at its top. */
    @Override
    public boolean canChildScrollUp() {
        return list != null ? list.canScrollVertically(-1) : super.canChildScrollUp();
    }

    /** A swipe upwards of at least 48dp at the end of the list asks for more. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                && downY - ev.getY() > 48 * getResources().getDisplayMetrics().density) {
            checkLoadMore();
        }
        return super.dispatchTouchEvent(ev);
    }
}
