// Stand-in for the youth Banner library's OnBannerListener (not served by any reachable registry):
// told which image of the banner was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
