/*
 * Checks the first screen in the free and the pro build through launch(), activity, screen() and
 * rows() from AppTestBase. The checks cover the toolbar title, the first fragment, which rows the
 * front grid and the drawer list show, and whether the ad view is visible.
 */
package in.co.obtato.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import in.co.obtato.feelcom.FreePaid;
import in.co.obtato.feelcom.main.FeelComICICIFragment;

import java.util.List;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void freeBuildStartsOnTheFrontPageWithFreeRowsAndAds() {
        launch();
        assertEquals("CHS Reference", activity.toolbar.getTitle());
        assertTrue(screen() instanceof FeelComICICIFragment);
        List<String> front = rows((GridView) activity.findViewById(R.id.mainGridView), R.id.titleView);
        // Only the first grid row's position is checked, and its title keeps its real line break.
        assertEquals("Model\nBye-laws", front.get(0));
        assertTrue(front.contains("Buy Pro Version") && front.contains("Facebook Group"));
        // Each build is pinned by rows that must appear and rows that must not.
        assertFalse(front.contains("Support Developer") || front.contains("Settings"));
        List<String> drawer = rows((ListView) activity.findViewById(R.id.drawerlistView), R.id.drawer_item_title);
        assertTrue(drawer.contains("Few More Things") && drawer.contains("Buy Pro Version") && drawer.contains("Settings"));
        assertFalse(drawer.contains("You Are a Professional") || drawer.contains("Tip of the Day"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void paidBuildShowsPaidRowsAndNoAds() {
        // The static flag is set before launch() so the activity is built as the pro build.
        FreePaid.proVersion = true;
        launch();
        List<String> front = rows((GridView) activity.findViewById(R.id.mainGridView), R.id.titleView);
        assertTrue(front.contains("You Are a Professional") && front.contains("Support Developer"));
        assertFalse(front.contains("Buy Pro Version") || front.contains("Facebook Group"));
        List<String> drawer = rows((ListView) activity.findViewById(R.id.drawerlistView), R.id.drawer_item_title);
        assertTrue(drawer.contains("You Are a Professional"));
        assertFalse(drawer.contains("Support Developer") || drawer.contains("Buy Pro Version"));
        // GONE rather than INVISIBLE, so the ad view takes no layout space.
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }
}
