/*
 * Shows three honour-rank tabs, daily, monthly and yearly, each a HonourRankFragment in a
 * ViewPager with a TabLayout bound to it. The titles and types arrays are read by the same
 * position, so their entries must stay in matching order.
 */
package com.norsatra.flying.ui.main.mycenter;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.norsatra.flying.R;
import com.norsatra.flying.ui.base.BaseAppCompatActivity;

/**
 * 荣誉榜:日榜、月榜、年榜
 */
public class HonourRankActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honour_rank);
        initToolbar("荣誉榜");
        ViewPager vp_rank = (ViewPager) findViewById(R.id.vp_rank);
        vp_rank.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            final String[] titles = {"日榜", "月榜", "年榜"};
            // Type codes for HonourRankFragment.newInstance; getCount uses this array's length, so
            // titles needs at least as many entries.
            final String[] types = {"d", "m", "Y"};

            @Override
            public Fragment getItem(int position) {
                // Every tab is created with false as the second argument.
                return HonourRankFragment.newInstance(types[position], false);
            }

            @Override
            public int getCount() {
                return types.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tl_rank)).setupWithViewPager(vp_rank);
    }
}
