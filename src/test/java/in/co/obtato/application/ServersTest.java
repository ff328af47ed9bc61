/*
 * Runs the feedback form and the server table sync against a real HTTP server started on a free
 * local port before each test and stopped after. The server writes the feedback it accepts to a
 * temporary log file, so tests compare the file's bytes, and it serves table rows built from a
 * JSON file. Tests point SimpleGlobals.emailAPI or the sync URL at chosen paths, switch
 * connectivity off or stop the server to reach each failure branch. waitFor idles the main looper
 * until the answer of the background request shows.
 */
package in.co.obtato.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import in.co.obtato.feelcom.database.CopyServerTable;
import in.co.obtato.feelcom.database.DatabaseHandler;
import in.co.obtato.feelcom.main.FeelComICICIFragment;
import in.co.obtato.feelcom.statics.SimpleGlobals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ServersTest extends AppTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private File feedbackLog;
    private String address;

    @Before
    public void startServer() throws Exception {
        feedbackLog = folder.newFile("feedback.log");
        // Port 0 lets the system pick a free port, which is read back from the server's address.
        server = standin.StandInServer.start(0, feedbackLog.getPath(), "stubs/standin/tables.json");
        address = "http://127.0.0.1:" + server.getAddress().getPort();
        // Every test's feedback posts go to this server.
        SimpleGlobals.emailAPI = address + "/api/email/app_feedback_email.php";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Waits for the answer of a request to reach the screen. */
    private static void waitFor(java.util.function.BooleanSupplier shown) {
        // Polls up to 40 times, idling between checks; when time runs out it returns quietly and
        // leaves the following assertion to report the failure.
        for (int i = 0; i < 40 && !shown.getAsBoolean(); i++) {
            idle();
        }
    }

    private void fill(String name, String email, String comments) {
        ((EditText) view(R.id.name_entry_view)).setText(name);
        ((EditText) view(R.id.email_entry_view)).setText(email);
        ((EditText) view(R.id.feedback_entry_view)).setText(comments);
        click(R.id.feedback_Send);
    }

    private void openFeedback() {
        tap(activity.findViewById(R.id.drawerlistView), R.id.drawer_item_title, "Feedback");
    }

    @Test
    public void feedbackReachesTheServerAndThanksTheUser() throws Exception {
        launch();
        tapFront("CHS Forms");
        click(R.id.comment_this_top);
        assertEquals("Subject : CHS Forms", ((TextView) view(R.id.subject_view)).getText().toString());
        // The log line joins subject, name, email and comments as "subject | name <email>:
        // comments", with the subject taken from the screen the form was opened on.
        fill("Meera Shah", "meera@example.com", "Please add the lift rules");
        waitFor(() -> screen() instanceof FeelComICICIFragment);
        assertEquals("Thank you for your feedback", alert());
        assertEquals("CHS Forms | Meera Shah <meera@example.com>: Please add the lift rules\n",
                new String(Files.readAllBytes(feedbackLog.toPath())));
    }

    @Test
    public void invalidOfflineRefusedAndUnreachableFeedbackIsNotThanked() throws Exception {
        launch();
        openFeedback();
        // Opened from the drawer, the subject is the app's own name.
        assertEquals("Subject : CHS Reference App", ((TextView) view(R.id.subject_view)).getText().toString());
        fill("M", "meera@", "x");
        // One alert lists every bad field, one per line, in the order email, name, feedback.
        assertEquals("Invalid Email ID\nInvalid Name\nInvalid Feedback\n", alert());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network is how the app sees being offline; the saved info is restored
        // afterwards so later sends go out.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        fill("Meera Shah", "meera@example.com", "Hello");
        assertEquals("Internet connection not available", alert());
        shadowOf(connectivity).setActiveNetworkInfo(online);

        // Pointed at a table path, the server answers but not with a feedback reply, so the app
        // reports failure.
        SimpleGlobals.emailAPI = address + "/api/tables/not-feedback";
        fill("Meera Shah", "meera@example.com", "Hello");
        waitFor(() -> alert().startsWith("Could not"));
        assertEquals("Could not send your feedback now.", alert());

        // With the server stopped the request cannot connect; ShadowDialog.reset clears the
        // earlier failure alert so waitFor sees only the new one.
        server.stop(0);
        SimpleGlobals.emailAPI = address + "/api/email/app_feedback_email.php";
        ShadowDialog.reset();
        fill("Meera Shah", "meera@example.com", "Hello");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && alert().startsWith("Could not"));
        assertEquals("Could not send your feedback now.", alert());
        // None of the refused or failed sends reached the log.
        assertEquals(0, feedbackLog.length());
    }

    private List<String> formTitles() {
        List<String> titles = new ArrayList<>();
        // Reads titles straight from the forms database in _id order; try-with-resources closes
        // the cursor.
        try (Cursor cursor = new DatabaseHandler(activity, "feelcom_forms.sqlite").openDataBase()
                .rawQuery("SELECT title FROM chsapp_forms ORDER BY _id", null)) {
            while (cursor.moveToNext()) {
                titles.add(cursor.getString(0));
            }
        }
        return titles;
    }

    private void sync(String url, String serverTable) {
        // Clearing toasts first lets waitFor wait for this sync's own result toast.
        ShadowToast.reset();
        SimpleGlobals.updateTableCount = 1;
        new CopyServerTable(activity, "feelcom_forms.sqlite", url, serverTable, "chsapp_forms",
                new String[]{"title", "description", "deeplink"}).execute();
        waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void tableSyncReplacesTheRowsWithTheServersAndReloadsTheScreen() {
        launch();
        tapFront("CHS Forms");
        sync(address + "/api/tables/copy_table.php", "chsapp_forms");
        idle();
        assertEquals("Database Successfully Updated !", ShadowToast.getTextOfLatestToast());
        List<String> synced = Arrays.asList("Share Transfer Form", "No Objection Request");
        assertEquals(synced, formTitles());
        assertEquals(synced, rows((ListView) view(R.id.listview), R.id.title_view));
    }

    @Test
    public void tableSyncKeepsTheRowsWhenTheServerIsDownOrAnswersNoArray() {
        launch();
        List<String> bundled = formTitles();
        sync(address + "/api/tables/copy_table.php", "chsapp_unknown");
        assertEquals("Error Parsing Data", ShadowToast.getTextOfLatestToast());
        server.createContext("/api/tables/row-without-deeplink", exchange -> {
            // The second row has only a title, so the whole answer is rejected and even row A is
            // not written.
            byte[] rows = "[{\"title\":\"A\",\"description\":\"a\",\"deeplink\":\"a\"},{\"title\":\"B\"}]".getBytes();
            exchange.sendResponseHeaders(200, rows.length);
            exchange.getResponseBody().write(rows);
            exchange.close();
        });
        sync(address + "/api/tables/row-without-deeplink", "chsapp_forms");
        assertEquals("Error Parsing Data", ShadowToast.getTextOfLatestToast());
        assertEquals(bundled, formTitles());
        server.stop(0);
        sync(address + "/api/tables/copy_table.php", "chsapp_forms");
        assertEquals("Sync Server not Available", ShadowToast.getTextOfLatestToast());
        assertEquals(bundled, formTitles());
        assertEquals(3, bundled.size());
    }
}
