/*
 * Builds the main screen from three parts: a toolbar whose avatar opens ProfileActivity, a
 * floating button that opens ContestActivity, and a four-tab TabLayout kept in step with a
 * ViewPager whose pages come from TabsAdapter. The tabs are added before the adapter is made,
 * because the adapter's page count is read from tabLayout.getTabCount(). Syncing runs both ways. A
 * swipe moves the selected tab through TabLayoutOnPageChangeListener, and a tab tap moves the
 * pager in onTabSelected.
 */
package com.selnolio.dreamstar;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Main screen: one tab per sport, the profile avatar in the toolbar and a floating button that
 * opens ContestActivity.
 */
public class MainActivity extends AppCompatActivity {

    Toolbar toolbarMain;
    CircleImageView circleImageViewProfileAvatar;
    TabsAdapter adapter;
    ViewPager viewPager;
    FloatingActionButton floatingActionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbarMain = findViewById(R.id.toolbarMain);
        setSupportActionBar(toolbarMain);
        // setSupportActionBar has just run, so getSupportActionBar returns this toolbar's bar
        // here. The empty title leaves the toolbar to show only its own views.
        getSupportActionBar().setTitle("");

        circleImageViewProfileAvatar = findViewById(R.id.circleImageViewProfileAvatar);
        circleImageViewProfileAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
        });

        floatingActionButton = findViewById(R.id.floatingActionButtonMain);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ContestActivity.class);
                startActivity(intent);
            }
        });

        viewPager = findViewById(R.id.pagerMain);

        TabLayout tabLayout = findViewById(R.id.tabLayoutMain);
        tabLayout.addTab(tabLayout.newTab().setText("Cricket"));
        tabLayout.addTab(tabLayout.newTab().setText("Football"));
        tabLayout.addTab(tabLayout.newTab().setText("Basketball"));
        tabLayout.addTab(tabLayout.newTab().setText("Hockey"));
        // GRAVITY_FILL spreads the four tabs across the full width instead of sizing each tab to
        // its text.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The count passed here is 4. TabsAdapter has a case only for positions 0 to 3, so the tab
        // order and count must match its switch.
        adapter = new TabsAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab's position equals its page index because tabs and pages follow the same
                // order.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
