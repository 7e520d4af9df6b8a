/*
 * The main screen: a toolbar and a swipeable pager of the five pages (battery, charge, mode, task
 * killer and battery details) at the indices ConstantData.View_pager_Item_*. Each page stores its
 * own index under "current_item_viewpager" when it becomes visible, and the pager opens on the
 * stored page. The options menu opens the settings screen.
 */
package com.pridario.cleanmaster.batterysaver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.pridario.cleanmaster.batterysaver.data.BTS_SharedPreference;
import com.pridario.cleanmaster.batterysaver.data.ConstantData;
import com.pridario.cleanmaster.batterysaver.fragment.Fragment_Battery;
import com.pridario.cleanmaster.batterysaver.fragment.Fragment_Battery_Details;
import com.pridario.cleanmaster.batterysaver.fragment.Fragment_Charge;
import com.pridario.cleanmaster.batterysaver.fragment.Fragment_Mode;
import com.pridario.cleanmaster.batterysaver.fragment.Fragment_Task_Killer;

public class Activity_Main_Navigation extends AppCompatActivity {
    private ActionBar actionBar;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private BTS_SharedPreference bts_sharedPreference;

    // Pages and their tab titles, each stored at its ConstantData.View_pager_Item_* index.
    private final Fragment[] pages = new Fragment[5];
    private final String[] titles = new String[5];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_navigation);

        // The fragments read the support action bar in their onCreate, so it is set up first.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.app_name));

        // Created here so that the pages, which may store their index before they are attached,
        // find the shared instance already open.
        bts_sharedPreference = BTS_SharedPreference.getInstance(this);

        set_page(ConstantData.View_pager_Item_Battery, new Fragment_Battery(), R.string.title_battery);
        set_page(ConstantData.View_pager_Item_Charge, new Fragment_Charge(), R.string.title_charge);
        set_page(ConstantData.View_pager_Item_Mode, new Fragment_Mode(), R.string.title_mode);
        set_page(ConstantData.View_pager_Item_Task_killer, new Fragment_Task_Killer(), R.string.title_task_killer);
        set_page(ConstantData.View_pager_Item_Details, new Fragment_Battery_Details(), R.string.title_details);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new PagesAdapter(getSupportFragmentManager()));
        // The splash stores 0 before opening this screen; the widget opens it directly, so a
        // missing key falls back to the battery page.
        viewPager.setCurrentItem(bts_sharedPreference.getInt("current_item_viewpager", ConstantData.View_pager_Item_Battery));
    }

    private void set_page(int index, Fragment fragment, int title) {
        pages[index] = fragment;
        titles[index] = getString(title);
    }

    /**
     * Called by the battery page's task-killer row.
     */
    public void call_task_killer_fragment() {
        viewPager.setCurrentItem(ConstantData.View_pager_Item_Task_killer);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_setting:
                startActivity(new Intent(this, Activity_Setting.class));
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private class PagesAdapter extends FragmentPagerAdapter {
        PagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pages[position];
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
