/*
 * Base class for the tests that talk to the local HTTP server. It starts one Python server process
 * per test class and waits until the server's port accepts connections, then stops the process
 * after the class finishes. Before each test it makes AsyncTasks run on the calling thread and
 * resets the static task flags in Utils. It also offers helpers to flush the main looper and to
 * take the next started activity.
 */
package com.garlelio.finance;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.garlelio.finance.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app under Robolectric against the stand-in server (stubs/server), started afresh from
 * its data file for each test class. The app's AsyncTasks run in line, and idle() delivers their
 * results on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    /**
     * The process is shared by every test in a class, and startServer must assign it before
     * stopServer runs.
     */
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // stderr is merged into stdout and both go to target/server.log, the file named in the
        // startup failure message.
        server = new ProcessBuilder("python3", "stubs/server/server.py").redirectErrorStream(true)
                .redirectOutput(new File("target/server.log")).start();
        // Polls localhost:8765 up to 100 times at 50 ms intervals, allowing about 5 seconds for
        // the server to start listening.
        for (int tries = 0; tries < 100; tries++) {
            try (Socket socket = new Socket("localhost", 8765)) {
                // A successful connect shows the server is listening; try-with-resources closes
                // the probe socket straight away.
                return;
            } catch (IOException e) {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("the stand-in server did not start: see target/server.log");
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        // Waiting for the process to exit after destroy() ensures the port is released before the
        // next class starts its own server.
        server.destroy();
        server.waitFor();
    }

    @Before
    public void runTasksInLine() {
        // Runnable::run makes doInBackground run on the thread that calls execute, while its
        // result is still posted to the main looper, which is why tests call idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These statics survive between tests in the same process, so they are reset here to keep
        // one test's task state from leaking into the next.
        Utils.isTaskInstall = false;
        Utils.installTask = "";
        Utils.isTaskFlag = false;
    }

    /** Closes this test's progress dialog while its window is still there. */
    @After
    public void dismissDialog() {
        // Idling first lets any pending main-thread work, such as a late result that shows the
        // dialog, run before the dialog is dismissed.
        idle();
        Utils.pdialog_dismiss();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
