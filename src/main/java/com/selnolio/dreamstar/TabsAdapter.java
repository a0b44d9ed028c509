/*
 * Maps each pager position to a new sport fragment and reports the page count its caller gave.
 * MainActivity passes its tab count, 4, so positions 0 to 3 are the ones asked for.
 * FragmentPagerAdapter calls getItem only when it holds no fragment yet for that position.
 */
package com.selnolio.dreamstar;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of MainActivity's tabs, in tab order: Cricket, Football, Basketball, Hockey.
 */
public class TabsAdapter extends FragmentPagerAdapter {
    int mNumOfTabs;

    public TabsAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new CricketFragment();
            case 1:
                return new FootballFragment();
            case 2:
                return new BasketballFragment();
            case 3:
                return new HockeyFragment();
            default:
                // Any position outside 0 to 3 yields null, so the count passed in must not exceed
                // 4.
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
