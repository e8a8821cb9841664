// Stand-in for com.zk.banner (not served): only the members the app calls.
package com.zk.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
