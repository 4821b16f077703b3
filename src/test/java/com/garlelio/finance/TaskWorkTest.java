/*
 * Drives one level's work from TaskAssignActivity into TaskWorkActivity and back, using the test
 * server's counts for the signed-in user. Each test opens the level screen and presses Go, then
 * builds the work screen from the recorded intent. It performs the ad action or sends a
 * package-added broadcast by hand. Finally it resumes the level screen so that it reloads its
 * counts and the lowered value can be read. The setup loads the ad ids first, because the
 * full-screen ad load depends on them.
 */
package com.garlelio.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.garlelio.finance.activity.TaskAssignActivity;
import com.garlelio.finance.activity.TaskWorkActivity;
import com.garlelio.finance.utils.Preferences;
import com.garlelio.finance.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * A level's work, done on TaskWorkActivity and reported to the server, lowers the counts that
 * TaskAssignActivity shows.
 */
public class TaskWorkTest extends ServerTest {

    /** As the splash screen does: the ad ids from the server, then the task's full-screen ad. */
    @Before
    public void signInWithAds() {
        // The order matters: valueDataList fetches the ad ids, idle() delivers them, and only then
        // can SpecificFullScreenAdLoad use them.
        Preferences.setUserId("U1001");
        Utils.valueDataList();
        idle();
        Utils.SpecificFullScreenAdLoad(RuntimeEnvironment.getApplication());
    }

    private ActivityController<TaskAssignActivity> taskAssign(String level) {
        // The level is passed in the "task" extra, the same extra that SectionsTest sees the level
        // list send.
        ActivityController<TaskAssignActivity> controller = Robolectric.buildActivity(TaskAssignActivity.class,
                new Intent().putExtra("task", level)).setup();
        idle();
        return controller;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Go opens TaskWorkActivity on the first kind of work still pending. */
    private TaskWorkActivity go(ActivityController<TaskAssignActivity> taskAssign, int kind) {
        taskAssign.get().findViewById(R.id.btnGo).performClick();
        // Go only records a start, so TaskWorkActivity is built from that intent, and its
        // tvTaskType must name the kind of work expected.
        TaskWorkActivity work = Robolectric.buildActivity(TaskWorkActivity.class, nextStartedActivity()).setup().get();
        assertEquals(work.getString(kind), text(work, R.id.tvTaskType));
        return work;
    }

    /** The level's screen comes back to the front. */
    private static TaskAssignActivity backTo(ActivityController<TaskAssignActivity> taskAssign) {
        // Pausing and resuming the controller imitates returning to the screen; the idle then
        // completes the count request that resuming triggers.
        taskAssign.pause().resume();
        idle();
        return taskAssign.get();
    }

    /**
     * Robolectric registers the manifest's receivers without their data schemes, so sendBroadcast
     * would reach none: the receivers that the package manager resolves get the broadcast instead.
     */
    private static void packageAdded() throws ReflectiveOperationException {
        // The uri carries the package scheme that the receivers' filters are resolved against.
        Context app = RuntimeEnvironment.getApplication();
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.offer.app"));
        // Each resolved receiver class is created through its no-argument constructor and given
        // the broadcast directly, so every receiver must have a public no-argument constructor.
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(added, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, added);
        }
        idle();
    }

    @Test
    public void taskAssignShowsTheServersCounts() {
        TaskAssignActivity activity = taskAssign("1").get();
        // For level 1 the server reports 2 of 5 views, 2 of 3 clicks and 1 install still pending.
        assertEquals("2", text(activity, R.id.tvViewCount));
        assertEquals("5", text(activity, R.id.tvViewTotal));
        assertEquals("2", text(activity, R.id.tvClickCount));
        assertEquals("3", text(activity, R.id.tvClickTotal));
        assertEquals("1", text(activity, R.id.tvInstallCount));
    }

    @Test
    public void watchingTheFullScreenAdLowersTheImpressions() {
        ActivityController<TaskAssignActivity> taskAssign = taskAssign("1");
        // Start shows the full-screen ad, and its completion is reported, so level 1's view count
        // drops from 2 to 1.
        go(taskAssign, R.string.Impression).findViewById(R.id.btnStart).performClick();
        idle();
        assertEquals("1", text(backTo(taskAssign), R.id.tvViewCount));
    }

    @Test
    public void clickingTheAdLowersTheClicks() {
        ActivityController<TaskAssignActivity> taskAssign = taskAssign("2");
        go(taskAssign, R.string.Click);
        // Utils.nativeAd is the ad view that the click screen loaded, and clicking it reports the
        // click, so level 2's click count drops to 1.
        Utils.nativeAd.performClick();
        idle();
        assertEquals("1", text(backTo(taskAssign), R.id.tvClickCount));
    }

    @Test
    public void theInstallAfterADownloadClickLowersTheDownloads() throws Exception {
        ActivityController<TaskAssignActivity> taskAssign = taskAssign("3");
        go(taskAssign, R.string.Download);
        // On the download screen the ad click marks the task as awaiting an install; the
        // package-added broadcast then reports it, taking level 3's install count from 1 to 0.
        Utils.nativeAd.performClick();
        packageAdded();
        assertEquals("0", text(backTo(taskAssign), R.id.tvInstallCount));
    }

    @Test
    public void anInstallWithNoDownloadPendingReportsNothing() throws Exception {
        // This user pressed no download, so the install must leave isTaskFlag false and level 3
        // must still show 1 install.
        Preferences.setUserId("U1002");
        packageAdded();
        assertFalse(Utils.isTaskFlag);
        assertEquals("1", text(taskAssign("3").get(), R.id.tvInstallCount));
    }

    @Test
    public void aLevelWithNothingPendingShowsItIsCompleted() {
        taskAssign("4").get().findViewById(R.id.btnGo).performClick();
        // Level 4 has nothing pending, so Go shows a dialog instead of starting the work screen.
        assertEquals("Task Completed", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog)).getText().toString());
    }
}
