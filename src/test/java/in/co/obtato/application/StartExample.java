/*
 * Launches MainActivity under Robolectric with native graphics on a 360 by 640 dp xhdpi screen,
 * after Firebase's init provider is registered. The main looper is then pumped so posted work
 * lands. Next the toolbar title and the grid and drawer row titles are printed through titles(),
 * and the window is drawn into a PNG; Firebase instances are cleared however the run ends.
 */
package in.co.obtato.application;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a phone would (the README's start command, not a test): sets up the manifest's
 * FirebaseInitProvider, launches MainActivity, prints what its first screen shows and saves a
 * screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        // On a device content providers start before activities, so the provider is set up before
        // the activity is built.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "in.co.obtato.chsbyelaws.firebaseinitprovider");
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // Twenty rounds of idling with 50 ms sleeps, about one second, let work posted to the
            // main looper reach the screen before it is read, such as the listener runs that
            // Query.addListener queues.
            for (int i = 0; i < 20; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            System.out.println("Toolbar: " + activity.toolbar.getTitle());
            System.out.println("Front page: " + titles(activity.findViewById(R.id.mainGridView), R.id.titleView));
            System.out.println("Drawer: " + titles(activity.findViewById(R.id.drawerlistView), R.id.drawer_item_title));
            View window = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size; at xhdpi, 2 px per dp, the 360 dp
            // width gives 720 px.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File("target/start.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start.png");
        } finally {
            // Runs even when a step throws, so a later test in the same JVM does not find Firebase
            // instances left over.
            FirebaseApp.clearInstancesForTest();
        }
    }

    /**
     * Builds every row afresh through the adapter with no view to recycle, so the on-screen rows
     * are untouched, and joins the titles with " | ", newlines as spaces ("Model\nBye-laws" prints
     * "Model Bye-laws"); no adapter gives an empty string.
     */
    private static String titles(android.widget.AdapterView<?> list, int titleId) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            titles.append(i == 0 ? "" : " | ").append(((TextView) row.findViewById(titleId)).getText().toString().replace("\n", " "));
        }
        return titles.toString();
    }
}
