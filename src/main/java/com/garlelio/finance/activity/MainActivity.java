/*
 * The menu is built from the section string resources plus one literal entry. A chosen item's
 * title is sent to HomeActivity as the Fragment_Name extra, so the menu text and HomeActivity's
 * lookup depend on the same strings. The transfer history entry is the only one that opens its own
 * activity.
 */
package com.garlelio.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.garlelio.finance.R;
import com.garlelio.finance.fragment.HomeFragment;
import com.garlelio.finance.utils.Utils;

/**
 * Shows HomeFragment, and opens the app's sections from its menu or from a notification's
 * isFromNotification extra.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Matched by its text in onOptionsItemSelected, so it must differ from every section title.
     */
    private static final String transferHistory = "Earning Transfer History";
    /**
     * Menu order follows this array, and each item's title is the exact text HomeActivity
     * receives.
     */
    private static final int[] sections = {R.string.Todayearningtask, R.string.Notifications, R.string.Earning,
            R.string.wallet, R.string.help, R.string.help_history, R.string.YourGroup};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_main);
        Utils.BannerAdLoad((LinearLayout) findViewById(R.id.banner), (LinearLayout) findViewById(R.id.banner1), getApplicationContext());
        // The fragment is replaced on each creation of this activity, so the home content is
        // always what shows first.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new HomeFragment()).commit();

        String from = getIntent().getStringExtra("isFromNotification");
        // The literal is compared first, so a missing extra (null) just stays on the home screen,
        // as does any other value.
        if ("notification".equals(from)) {
            openSection(getString(R.string.Notifications));
        } else if ("wallet".equals(from)) {
            openSection(getString(R.string.wallet));
        }
    }

    /**
     * HomeActivity shows the section whose title it is given.
     */
    private void openSection(String title) {
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.putExtra("Fragment_Name", title);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int section : sections) {
            menu.add(section);
        }
        menu.add(transferHistory);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String title = item.getTitle().toString();
        if (title.equals(transferHistory)) {
            startActivity(new Intent(getApplicationContext(), EarningTransferhistory.class));
        } else {
            // Every other title, including all entries from the sections array, goes to
            // HomeActivity unchanged.
            openSection(title);
        }
        return true;
    }
}
