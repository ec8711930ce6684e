/*
 * Shows a two-tab pager in which each tab's title comes from titles and each page is a
 * MySccircleFragement that receives the matching entry of tags. Only the left nav icon reacts, and
 * it closes the screen. The static newSccircle factory is also used by HistoryActivity with its
 * own tag value. The screen uses the activity_message layout, so that layout must supply the
 * NavView, viewPager and tabLayout ids.
 */
package com.obnofen.app.Controller.Mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.obnofen.app.Base.BaseActivity;
import com.obnofen.app.Fragement.MySccircleFragement;
import com.obnofen.app.R;
import com.obnofen.app.view_utils.NavView;

public class CollectionActivity extends BaseActivity {
    /**
     * titles and tags are both read by the same page position, so the two arrays must keep the
     * same length and order. getCount uses tags.length, so a missing title would throw and an
     * extra one would never be shown.
     */
    private final String[] titles = {"新闻", "圈子"};
    private final String[] tags = {"0", "*1"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        NavView navView = (NavView) findViewById(R.id.NavView);
        navView.setNavTitle("我的收藏");
        navView.setOnNavListener(new NavView.OnNavListener() {
            @Override
            public void onClick(NavView.NavBtnType type) {
                if (type == NavView.NavBtnType.LeftBtnIcon) {
                    finish();
                }
            }
        });
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when the fragment manager has no
                // fragment for that position yet, so each page is built once per position here.
                return newSccircle(tags[position]);
            }

            @Override
            public int getCount() {
                return tags.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }

    /**
     * Puts the tag into a Bundle under the key "tags" and attaches it with setArguments, so the
     * fragment can read the value again after the system recreates it.
     */
    static Fragment newSccircle(String tags) {
        Fragment fragment = new MySccircleFragement();
        Bundle bundle = new Bundle();
        bundle.putString("tags", tags);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {

    }
}
