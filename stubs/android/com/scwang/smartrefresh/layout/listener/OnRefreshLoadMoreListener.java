// Stand-in for the SmartRefreshLayout library's OnRefreshLoadMoreListener (not served by any reachable
// registry): called back on pull to refresh and on load-more.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {
    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
