/*
 * Opens each section of the main screen through its options menu, builds the HomeActivity that the
 * menu's intent names, and reads the fragment or list that activity shows. Rows are read by
 * inflating adapter views directly, so the expected counts and first-row texts come from the test
 * server's data for the signed-in user. Each test that opens screens from the menu consumes one
 * queued intent per openFromMenu call.
 */
package com.garlelio.finance;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.garlelio.finance.activity.EarningTransferhistory;
import com.garlelio.finance.activity.HomeActivity;
import com.garlelio.finance.activity.MainActivity;
import com.garlelio.finance.activity.TaskAssignActivity;
import com.garlelio.finance.fragment.GroupFragment;
import com.garlelio.finance.fragment.HelpHistoryFragment;
import com.garlelio.finance.fragment.HowToUseFragment;
import com.garlelio.finance.fragment.NotificationFragment;
import com.garlelio.finance.fragment.PaytmTransactionFragment;
import com.garlelio.finance.fragment.ReceiveHistoryFragment;
import com.garlelio.finance.fragment.TodayTaskFragment;
import com.garlelio.finance.utils.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen reaches each section, and each list shows the signed-in user's rows.
 */
public class SectionsTest extends ServerTest {

    /**
     * Runs before each test, so every screen sees a signed-in user unless the test overrides it,
     * as the unknown-user test does.
     */
    @Before
    public void signIn() {
        Preferences.setUserId("U1001");
    }

    /** Selects the main screen's menu item with that title, and gives the screen it opens. */
    private static Intent openFromMenu(MainActivity main, String title) {
        // A PopupMenu supplies a real Menu for the activity to inflate into; the anchor view only
        // satisfies its constructor.
        Menu menu = new PopupMenu(main, main.findViewById(R.id.main_container)).getMenu();
        main.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            // Every item with that title is selected, with no break. If no title matches, the
            // returned intent is whatever was queued earlier, possibly null.
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                main.onOptionsItemSelected(menu.getItem(i));
            }
        }
        return nextStartedActivity();
    }

    private static Intent openFromMenu(MainActivity main, int section) {
        // The string resource is turned into the title text, so the match follows the current
        // locale's strings.
        return openFromMenu(main, main.getString(section));
    }

    private HomeActivity home(Intent intent) {
        // Robolectric only records a started activity, so HomeActivity is built here from the
        // recorded intent, which carries the section name.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // This idle lets the section's server request finish and fill its views.
        idle();
        return activity;
    }

    private static String row(AbsListView list, int position, int field) {
        // Passing a null convertView makes the adapter inflate a fresh row, whose field is then
        // read by id.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(field)).getText().toString();
    }

    @Test
    public void theMenuOpensEachSection() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // sections and fragments are parallel arrays: the i-th menu title must show the i-th
        // fragment class in main_container.
        int[] sections = {R.string.Todayearningtask, R.string.Notifications, R.string.Earning, R.string.wallet,
                R.string.help, R.string.help_history, R.string.YourGroup};
        Class<?>[] fragments = {TodayTaskFragment.class, NotificationFragment.class, ReceiveHistoryFragment.class,
                PaytmTransactionFragment.class, HowToUseFragment.class, HelpHistoryFragment.class, GroupFragment.class};
        for (int i = 0; i < sections.length; i++) {
            Fragment shown = home(openFromMenu(main, sections[i])).getSupportFragmentManager().findFragmentById(R.id.main_container);
            assertEquals(fragments[i], shown.getClass());
        }
        // This menu item starts EarningTransferhistory directly instead of a HomeActivity section.
        assertEquals(EarningTransferhistory.class.getName(), openFromMenu(main, "Earning Transfer History").getComponent().getClassName());
    }

    @Test
    public void aNotificationOpensItsSection() {
        Intent intent = new Intent().putExtra("isFromNotification", "wallet");
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        // The "wallet" value from a notification must be forwarded to the section screen as the
        // Fragment_Name "Wallet".
        assertEquals("Wallet", nextStartedActivity().getStringExtra("Fragment_Name"));
    }

    @Test
    public void theHomeScreenShowsTheServersImages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        AbsListView grid = (AbsListView) main.findViewById(R.id.gvhome);
        // The home grid must hold exactly the two image entries that the server returns.
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void eachListShowsTheUsersRows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] sections = {R.string.Notifications, R.string.Earning, R.string.wallet, R.string.help_history, R.string.YourGroup};
        int[] lists = {R.id.lvNotification, R.id.lvreceiveHistory, R.id.lvWalletHistory, R.id.gvHelpHistory, R.id.lvGroup};
        // counts and firstRows line up with sections and lists: for example, the Notifications
        // list must hold 2 rows, with the first row's tvRow2 reading "Four levels are open today".
        int[] counts = {2, 3, 2, 1, 2};
        String[] firstRows = {"Four levels are open today", "Ravi", "Paid", "Counted after the install", "9000000002"};
        for (int i = 0; i < sections.length; i++) {
            AbsListView list = (AbsListView) home(openFromMenu(main, sections[i])).findViewById(lists[i]);
            assertEquals(counts[i], list.getAdapter().getCount());
            assertEquals(firstRows[i], row(list, 0, R.id.tvRow2));
        }
        Activity transfers = Robolectric.buildActivity(EarningTransferhistory.class, openFromMenu(main, "Earning Transfer History")).setup().get();
        idle();
        // The transfer list is checked on tvRow1 of its first row, not on tvRow2.
        assertEquals("40", row((AbsListView) transfers.findViewById(R.id.lv_transferhistory), 0, R.id.tvRow1));
    }

    @Test
    public void aListIsFilledAgainWhenItComesBackFromTheBackStack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] sections = {R.string.Notifications, R.string.wallet, R.string.help_history};
        int[] lists = {R.id.lvNotification, R.id.lvWalletHistory, R.id.gvHelpHistory};
        int[] counts = {2, 2, 1};
        for (int i = 0; i < sections.length; i++) {
            HomeActivity home = home(openFromMenu(main, sections[i]));
            // Replacing the section with an empty fragment on the back stack destroys the
            // section's view. Popping the back stack recreates that view, so the list must be
            // filled again.
            home.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new Fragment()).addToBackStack(null).commit();
            idle();
            home.getSupportFragmentManager().popBackStack();
            idle();
            AbsListView list = (AbsListView) home.findViewById(lists[i]);
            // A null adapter counts as 0, so an unfilled list fails on the count rather than with
            // a NullPointerException.
            assertEquals(counts[i], list.getAdapter() == null ? 0 : list.getAdapter().getCount());
        }
    }

    @Test
    public void helpShowsTheServersTextAndVideo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeActivity help = home(openFromMenu(main, R.string.help));
        // A second idle runs any main-thread work posted while the first round of results was
        // delivered.
        idle();
        assertEquals("Earn daily: pick a level, watch, click and install.",
                ((TextView) help.findViewById(R.id.tv_howtousetext)).getText().toString());
        // The video sits in a child fragment at youtube_layout, whose root view here is a TextView
        // showing the video id.
        TextView video = (TextView) help.getSupportFragmentManager().findFragmentById(R.id.main_container)
                .getChildFragmentManager().findFragmentById(R.id.youtube_layout).getView();
        assertEquals("howto-42", video.getText().toString());
    }

    @Test
    public void aLevelOpensTaskAssignOnIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeActivity tasks = home(openFromMenu(main, R.string.Todayearningtask));
        AbsListView levels = (AbsListView) tasks.findViewById(R.id.lvTask);
        // Clicking position 2, the third level, must start TaskAssignActivity with the "task"
        // extra set to "3".
        levels.performItemClick(null, 2, 2);
        Intent intent = nextStartedActivity();
        assertEquals(TaskAssignActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("task"));
    }

    @Test
    public void anUnknownUserGetsTheServersMessage() {
        Preferences.setUserId("U404");
        // The section is opened directly through Fragment_Name, without the menu. The server's
        // reply for this user id must surface as a toast.
        Intent intent = new Intent().putExtra("Fragment_Name", "Your Group");
        home(intent);
        assertEquals("Unknown user", ShadowToast.getTextOfLatestToast());
    }
}
