/*
 * Two-tab screen for finding ISD codes either by country or by code. The TabLayout and the
 * ViewPager are kept in step both ways: choosing a tab moves the pager, and swiping a page selects
 * the matching tab. TabPagerAdapter supplies one fragment per tab, and its positions follow the
 * order in which the tabs are added.
 */
package com.torteren.number.locator.adresse.map.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.torteren.number.locator.adresse.map.R;
import com.torteren.number.locator.adresse.map.extra.FindByCountryFragment;
import com.torteren.number.locator.adresse.map.extra.FindByIsdCodeFragment;
import com.torteren.number.locator.adresse.map.share.AppState;
import com.torteren.number.locator.adresse.map.share.MoreAppOpener;

public class SearchISDActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_isd);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ImageView img_back = (ImageView) findViewById(R.id.back);
        ImageView img_menu = (ImageView) findViewById(R.id.iv_moreapp);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The more-apps button only acts when the shared flag is set; any exception from opening
        // the next app is printed.
        img_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AppState.moreAppsEnabled) {
                        MoreAppOpener.openNextMoreApp(SearchISDActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        //Initializing the tablayout
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Tab positions must match the adapter: tab 0 is the country search and tab 1 the ISD code
        // search.
        tabLayout.addTab(tabLayout.newTab().setText("Find By Country"));
        tabLayout.addTab(tabLayout.newTab().setText("Find By ISD Code"));
        // GRAVITY_FILL splits the width evenly between the two tabs.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        //Initializing ViewPager
        viewPager = (ViewPager) findViewById(R.id.pager);

        //Creating our pager adapter
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        //Adding adapter to pager
        viewPager.setAdapter(adapter);

        //Adding onTabSelectedListener to swipe views
        tabLayout.setOnTabSelectedListener(this);
        // Page-to-tab sync: selecting a tab that is already selected goes to onTabReselected,
        // which does nothing, so these two listeners do not call each other endlessly.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // getTabAt is only called for positions 0 and 1, which both exist because two tabs
                // were added.
                tabLayout.getTabAt(i).select();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }


    /**
     * Tab-to-page sync; setCurrentItem to the page already shown fires no onPageSelected.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }






    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, and
     * keeps the created fragments after that.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returning the current tabs
            Fragment f=null;
            // Any position other than 0 or 1 returns null; getCount keeps the pager from asking
            // for one.
            switch (position) {
                case 0:
                     f = new FindByCountryFragment();
                    break;
                case 1:
                    f = new FindByIsdCodeFragment();
                    break;

                default:
                    break;
            }
            return f;
        }

        /**
         * Must match the number of tabs added in onCreate, or onPageSelected would look up a tab
         * that does not exist.
         */
        @Override
        public int getCount() {
            // Number of tabs
            return 2;
        }


    }

}
