package in.co.obtato.application;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.provider.FirebaseInitProvider;

import in.co.obtato.feelcom.FreePaid;
import in.co.obtato.feelcom.statics.SimpleGlobals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as the phone does, from a clean state: the statics of the app live as long as the
 * test JVM, so each test sets them back to their start values.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startClean() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "in.co.obtato.chsbyelaws.firebaseinitprovider");
        FreePaid.proVersion = false;
        FirebaseAuth.getInstance().signOut();
        SimpleGlobals.currentFragmentClass = SimpleGlobals.mainFragmentClass;
        SimpleGlobals.parentFragmentClass = "";
        SimpleGlobals.entryPoint = "menu";
        SimpleGlobals.subjectSet = false;
        SimpleGlobals.updateAvailable = false;
        SimpleGlobals.notifiedVersion = SimpleGlobals.currentVersion;
        SimpleGlobals.todOperation = null;
    }

    @After
    public void stop() {
        FirebaseApp.clearInstancesForTest();
    }

    protected MainActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    protected MainActivity launch(Intent intent) {
        intent.setClassName("in.co.obtato.chsbyelaws", MainActivity.class.getName());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Lets background loads finish and the main thread run what they and the screens posted. */
    protected static void idle() {
        ThreadPoolExecutor loads = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            if (i > 2 && loads.getActiveCount() == 0 && loads.getQueue().isEmpty()
                    && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Keeps the background work started from now on waiting, until {@link #release} runs it. */
    protected static List<Runnable> holdBackgroundWork() {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    protected static void release(List<Runnable> held) {
        ShadowPausedAsyncTask.overrideExecutor(null);
        held.forEach(Runnable::run);
        idle();
    }

    protected Fragment screen() {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    protected <T extends View> T view(int id) {
        return screen().getView().findViewById(id);
    }

    /** The text of each row of a list, as its title view shows it. */
    protected static List<String> rows(AdapterView<?> list, int titleId) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(titleId)).getText().toString());
        }
        return titles;
    }

    /** The address the screen's web view was last given. */
    protected String loadedUrl() {
        return shadowOf((WebView) view(R.id.webview)).getLastLoadedUrl();
    }

    /** Taps the row whose title view shows the given text. */
    protected static void tap(AdapterView<?> list, int titleId, String title) {
        int position = rows(list, titleId).indexOf(title);
        if (position < 0) {
            throw new AssertionError(title + " not in " + rows(list, titleId));
        }
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    protected void tapFront(String title) {
        tap(activity.findViewById(R.id.mainGridView), R.id.titleView, title);
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected void back() {
        activity.onBackPressed();
        idle();
    }

    protected Intent startedIntent() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The message of the alert shown last. */
    protected static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
