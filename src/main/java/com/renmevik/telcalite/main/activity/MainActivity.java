/*
 * Starts the SIP service, then shows two tab pages in a ViewPager and keeps the bottom navigation
 * bar in step with them. A swipe checks the matching bar item, and a tap on a bar item switches
 * the page. Other screens can switch pages through setBottomNavigationPosition.
 */
package com.renmevik.telcalite.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.renmevik.telcalite.R;
import com.renmevik.telcalite.calllog.CallLogFragment;
import com.renmevik.telcalite.dialpad.DialerFragment;
import com.renmevik.telcalite.sipcore.service.PjSipService;

/**
 * Two tabs under a bottom navigation bar: 0 the call log, 1 the dial pad. Starts the SIP service.
 */
public class MainActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private BottomNavigationView bottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The service is started before the tabs are built, so the SIP engine begins registering
        // while the UI loads.
        startService(new Intent(this, PjSipService.class));

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // FragmentPagerAdapter calls setMenuVisibility(true) on the page shown, which the tabs use
        // as their "became visible" signal.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter only calls getItem when its fragment manager holds no
                // fragment for that position, so each tab is created once per manager.
                return position == 0 ? new CallLogFragment() : new DialerFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // bottomNavigationView is assigned below; this listener reads it only when a later page
        // change happens.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The bar's menu items must be in page order: item 0 for the call log, item 1 for
                // the dial pad.
                bottomNavigationView.getMenu().getItem(position).setChecked(true);
            }
        });

        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottomNavigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Any item except nav_dialpad opens page 0.
                viewPager.setCurrentItem(item.getItemId() == R.id.nav_dialpad ? 1 : 0);
                return true;
            }
        });
    }

    /**
     * setCurrentItem fires onPageSelected, so the bar follows the page here as well.
     */
    public void setBottomNavigationPosition(int position) {
        viewPager.setCurrentItem(position);
    }
}
