/*
 * Shows a pager with a Home page followed by one page per entry of AppState.categories, with a
 * TabLayout kept in step with it in both directions. onCreate finds the views, wires the back and
 * more-apps buttons, may refresh the stored screen size, and then builds the tabs and pages.
 * setupTabs must fill the static tabTitles before setupViewPager installs the adapter, because
 * TabPagerAdapter.getItem reads those titles to build each page. The back button finishes the
 * screen, while the system back key shows an ExitDialog instead.
 */
package com.torteren.number.locator.adresse.map.activity;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torteren.number.locator.adresse.map.R;
import com.torteren.number.locator.adresse.map.extra.ExitDialog;
import com.torteren.number.locator.adresse.map.extra.HomeFragment;
import com.torteren.number.locator.adresse.map.extra.ItemListFragment;
import com.torteren.number.locator.adresse.map.share.AppState;
import com.torteren.number.locator.adresse.map.share.MoreAppOpener;
import com.torteren.number.locator.adresse.map.share.PrefKeys;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen with a Home tab followed by one tab per entry of AppState.categories. The tab, the title in
 * tabTitles and the pager page all share the same index.
 */
public class HomePageActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageButton backButton, moreAppsButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Static so that the static nested TabPagerAdapter can read it. Each setupTabs call replaces
     * it with a new list holding "Home" at index 0 and category i at index i+1.
     */
    public static ArrayList<String> tabTitles;
    private TabPagerAdapter adapter;

    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        analytics = FirebaseAnalytics.getInstance(this);

        initViews();
        setListeners();

        // updateScreenSize and MainActivity store the display size. It is re-read only when the
        // stored width exceeds the height, e.g. 1920 by 1080.
        if(PrefKeys.screenWidth > PrefKeys.screenHeight) {
            updateScreenSize();
        }

        setupTabs();
    }

    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        backButton = (ImageButton) findViewById(R.id.ibtn_back);
        moreAppsButton = (ImageButton) findViewById(R.id.ibtn_moreapps);
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        moreAppsButton.setOnClickListener(this);
    }

    private void setupTabs(){
        tabTitles = new ArrayList<>();

        tabLayout.addTab(tabLayout.newTab().setText("Home").setTag(Integer.valueOf(0)));
        tabTitles.add("Home");

        for (int i = 0; i < AppState.categories.size(); i++) {
            // The tag is the tab's own index, shifted by one for the Home tab: with categories A
            // and B, A gets tag 1 and B gets tag 2.
            tabLayout.addTab(tabLayout.newTab().setText(AppState.categories.get(i).getName()).setTag(Integer.valueOf(i+1)));
            tabTitles.add(AppState.categories.get(i).getName());
        }

        tabLayout.setTabGravity(0); // fill
        tabLayout.setSmoothScrollingEnabled(true);

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        setupViewPager(viewPager);

        // The page listener moves the tab indicator on a swipe, and the tab listener below moves
        // the pager on a tap; reselecting a tab does nothing.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab e) {
                viewPager.setCurrentItem(e.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab e) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab e) {
            }
        });
    }

    private void updateScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point dimensions = new Point();
        display.getSize(dimensions);

        PrefKeys.screenWidth = dimensions.x;
        PrefKeys.screenHeight = dimensions.y;
    }

    private void setupViewPager(ViewPager viewPager) {
        adapter = new TabPagerAdapter(getSupportFragmentManager());

        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setTitle("Home");
        adapter.addFragment(homeFragment, "Home");

        // Pages are added in the same order as the tabs, so the adapter count is the number of
        // categories plus one and matches tabTitles entry for entry.
        for(int i = 0; i < AppState.categories.size(); i++) {
            ItemListFragment itemlist = new ItemListFragment();
            itemlist.setTitle(AppState.categories.get(i).getName());
            adapter.addFragment(itemlist, AppState.categories.get(i).getName());
        }
        viewPager.setAdapter(adapter);
    }

    /**
     * Uses the added fragments only for getCount and their titles only for getPageTitle; the pages
     * themselves come from getItem.
     */
    static class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        // Builds a fresh fragment for the page instead of reusing the added one
        @Override
        public Fragment getItem(int position) {
            // Position 0 gives a HomeFragment. Any other position gives an ItemListFragment whose
            // title and "id" argument are tabTitles.get(position), so position 3 gets the name of
            // categories entry 2. tabTitles must already hold at least getCount entries.
            Fragment fragment = null;
            Log.e("position", "position" + position);
            if (position == 0) {
                fragment = new HomeFragment();
                ((HomeFragment) fragment).setTitle(tabTitles.get(position));
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("id", tabTitles.get(position));
                fragment = new ItemListFragment();
                ((ItemListFragment) fragment).setTitle(tabTitles.get(position));
                fragment.setArguments(bundle);
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returned for every page, so after notifyDataSetChanged the pager drops and
            // re-creates all pages instead of keeping them.
            return -2; // POSITION_NONE
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by identity against the two buttons wired in setListeners; a click
        // from any other view does nothing.
        if (v == backButton) {
            finish();
        } else if (v == moreAppsButton) {
            MoreAppOpener.openNextMoreApp(HomePageActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        ExitDialog exitDialog = new ExitDialog(this);
        // The window background is made transparent before show, so no default window background
        // is drawn behind the dialog layout.
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.show();
    }
}
