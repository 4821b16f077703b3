/*
 * Hosts a single fragment chosen by the "Fragment_Name" intent extra, which is matched against
 * string resources. The activity also loads banner ads into two layouts.
 */
package com.garlelio.finance.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.garlelio.finance.R;
import com.garlelio.finance.fragment.GroupFragment;
import com.garlelio.finance.fragment.HelpHistoryFragment;
import com.garlelio.finance.fragment.HowToUseFragment;
import com.garlelio.finance.fragment.NotificationFragment;
import com.garlelio.finance.fragment.PaytmTransactionFragment;
import com.garlelio.finance.fragment.ReceiveHistoryFragment;
import com.garlelio.finance.fragment.TodayTaskFragment;
import com.garlelio.finance.utils.Utils;

public class HomeActivity extends AppCompatActivity {
    /**
     * Defaults to empty, so the equals calls below never run on null when the extra is absent.
     */
    String fragmentName = "";
    private LinearLayout banner;
    private LinearLayout banner1;

    /**
     * The fragment replaces whatever main_container holds. Any exception, such as a commit after
     * state is saved, is logged and swallowed, and the container keeps its old content.
     */
    private void makeFragmentVisiblee(Fragment fragment) {
        try {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_main);
        banner = (LinearLayout) findViewById(R.id.banner);
        banner1 =(LinearLayout)findViewById(R.id.banner1);
        Utils.BannerAdLoad(banner,banner1, getApplicationContext());
        if (getIntent().hasExtra("Fragment_Name")) {
            fragmentName = getIntent().getStringExtra("Fragment_Name");
        }
        // Callers must pass the text of one of these resources. A name that matches none of them
        // leaves the container with no fragment.
        if (fragmentName.equals(getString(R.string.Todayearningtask))) {
            makeFragmentVisiblee(new TodayTaskFragment());
        } else if (fragmentName.equals(getString(R.string.Notifications))) {
            makeFragmentVisiblee(new NotificationFragment());
        } else if (fragmentName.equals(getString(R.string.Earning))) {
            makeFragmentVisiblee(new ReceiveHistoryFragment());
        }else if (fragmentName.equals(getString(R.string.wallet))) {
            makeFragmentVisiblee(new PaytmTransactionFragment());
        } else if (fragmentName.equals(getString(R.string.help))) {
            makeFragmentVisiblee(new HowToUseFragment());
        } else if (fragmentName.equals(getString(R.string.help_history))) {
            makeFragmentVisiblee(new HelpHistoryFragment());
        } else if (fragmentName.equals(getString(R.string.YourGroup))) {
            makeFragmentVisiblee(new GroupFragment());
        }
    }
}
