/*
 * Maps positions 0 to 3 to new CricketWkFragment, CricketBatFragment, CricketAllFragment and
 * CricketBwlFragment pages, and reports the caller's tab count as the page count. That count must
 * stay at or below 4, and the tab order must follow these cases.
 */
package com.selnolio.dreamstar;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of MatchActivity's tabs, in tab order: WKB, BAT, ALL, BWL.
 */
public class TabsMatchAdapter extends FragmentPagerAdapter {
    int mNumOfTabs;

    public TabsMatchAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        // The count is stored unchanged. Nothing checks it against the four cases below.
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new CricketWkFragment();
            case 1:
                return new CricketBatFragment();
            case 2:
                return new CricketAllFragment();
            case 3:
                return new CricketBwlFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
