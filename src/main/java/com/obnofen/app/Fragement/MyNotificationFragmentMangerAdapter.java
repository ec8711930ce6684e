/*
 * Feeds a pager with one MyNotificationFragement per title. Each page gets its 1-based position as
 * the "tags" string, and the title array supplies both the tab labels and the page count.
 */
package com.obnofen.app.Fragement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

//顶部标签滑动适配
public class MyNotificationFragmentMangerAdapter extends FragmentPagerAdapter {
    private  String[] title;
    public MyNotificationFragmentMangerAdapter(FragmentManager fm, String[] title) {
        super(fm);
        this.title=title;
    }
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new MyNotificationFragement();
        Bundle bundle = new Bundle();
        // Position 0 gives tags "1", position 1 gives "2", and so on; the fragment sends this
        // value as cateID.
        bundle.putString("tags",""+(position+1));
        // Extra "args" entry; MyNotificationFragement reads only "tags".
        bundle.putString("args",title[position]+"hjahahaha");
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public int getCount() {
        return title.length;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        //return which title the tab should have when it is in position "position"
        //在当前位置的选项卡应该有哪个标题?
        return title[position];
    }
}
