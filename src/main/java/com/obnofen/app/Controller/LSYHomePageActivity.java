/*
 * Hosts five tab fragments inside R.id.content and switches between them with a radio group. Each
 * fragment is created the first time its tab is selected and is afterwards only hidden and shown,
 * so it stays alive across tab switches. current records which fragment is visible.
 */
package com.obnofen.app.Controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.obnofen.app.Base.BaseActivity;
import com.obnofen.app.Fragement.EgActivitiesFragment;
import com.obnofen.app.Fragement.HeadPortraitFragment;
import com.obnofen.app.Fragement.IFPlazaFragment;
import com.obnofen.app.Fragement.MerchantFragment;
import com.obnofen.app.Fragement.MineFragment;
import com.obnofen.app.R;

public class LSYHomePageActivity extends BaseActivity {
    private static final int[] TAB_IDS = {R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5};
    /**
     * Slot i holds the fragment for TAB_IDS[i], or null until that tab is first shown.
     */
    private Fragment[] fragments = new Fragment[5];
    /**
     * -1 means no fragment has been shown yet, so the first showTab call hides nothing.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        RadioGroup tabGroup = (RadioGroup) findViewById(R.id.tabGroup);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked radio button to its position; for example, R.id.tab3 gives
                // index 2.
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });
        // Called after the listener is attached, so this initial check can reach it and show the
        // first tab.
        tabGroup.check(R.id.tab1);
    }

    @Override
    protected void initData() {

    }

    private void showTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            // The first visit creates and adds the fragment; later visits only show it, which
            // keeps its state.
            fragments[index] = newFragment(index);
            ft.add(R.id.content, fragments[index]);
        } else {
            ft.show(fragments[index]);
        }
        ft.commit();
        current = index;
    }

    private Fragment newFragment(int index) {
        switch (index) {
            case 0:
                return new HeadPortraitFragment();
            case 1:
                return new EgActivitiesFragment();
            case 2:
                return new IFPlazaFragment();
            case 3:
                return new MerchantFragment();
            // Index 4, and any index outside 0 to 3, yields MineFragment.
            default:
                return new MineFragment();
        }
    }
}
