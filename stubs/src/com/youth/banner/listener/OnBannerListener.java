// Stand-in for youth Banner 1.x's listener.OnBannerListener (not served): position counts from 0.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
