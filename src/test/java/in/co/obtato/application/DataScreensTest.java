/*
 * Robolectric tests that drive the app from its front grid into the list, checklist, forms and
 * tasks screens, checking both what the lists show and what lands in the SQLite files. Each test
 * launches MainActivity through AppTestBase, taps rows by their visible title and idles after each
 * step, so background loads and posted work finish before the asserts. The query helper reads the
 * same database files the screens wrote, through DatabaseHandler, so saved state is checked
 * directly and not only through the UI.
 */
package in.co.obtato.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import in.co.obtato.feelcom.FreePaid;
import in.co.obtato.feelcom.checklist.FeelComCheckList;
import in.co.obtato.feelcom.database.DatabaseHandler;
import in.co.obtato.feelcom.statics.SimpleGlobals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class DataScreensTest extends AppTestBase {

    /**
     * Returns the first column of the first row as text, or null when the query yields no rows;
     * try-with-resources closes the cursor. Opening through DatabaseHandler copies the asset first
     * if it is absent, so this also works before any screen touched the file.
     */
    private String query(String db, String sql) {
        try (Cursor cursor = new DatabaseHandler(activity, db).openDataBase().rawQuery(sql, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void titlesListShowsContentsByTypeOrBySubjectWithThumbnails() {
        launch();
        tapFront("CHS Checklists");
        assertEquals("CHS Checklists", activity.toolbar.getTitle());
        ListView list = view(R.id.title_list_view);
        assertEquals(Arrays.asList("Annual General Meeting", "Society Registration", "Statutory Audit (Pro)"),
                rows(list, R.id.titleView));
        // The first row must have a drawable in its icon view, which shows that thumbnails are
        // bound.
        assertNotNull(((ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.iconView)).getDrawable());
        back();
        // The same list screen reached from the Meetings tile shows a different row set, grouped
        // by subject rather than by type.
        tapFront("Meetings");
        assertEquals(Arrays.asList("Annual General Meeting", "Meeting Forms", "Meeting Tasks"),
                rows((ListView) view(R.id.title_list_view), R.id.titleView));
    }

    @Test
    public void proRowInThePaidBuildOpensItsScreen() {
        // Set before launch so the app starts as the paid build; the tapped row with the Pro
        // suffix then opens the checklist itself, and the toolbar shows the title without the
        // suffix.
        FreePaid.proVersion = true;
        launch();
        tapFront("CHS Checklists");
        tap((ListView) view(R.id.title_list_view), R.id.titleView, "Statutory Audit (Pro)");
        assertTrue(screen() instanceof FeelComCheckList);
        assertEquals("Statutory Audit", activity.toolbar.getTitle());
    }

    /**
     * Builds a fresh row view from the adapter instead of reading a shown child, so it reflects
     * the adapter's current data for that row.
     */
    private CheckBox checkbox(int row) {
        ListView list = view(R.id.checklist_list_view);
        return list.getAdapter().getView(row, null, list).findViewById(R.id.checklist_checkbox_view);
    }

    @Test
    public void checklistTicksAreSavedAndShownOnReopening() {
        launch();
        tapFront("CHS Checklists");
        tap((ListView) view(R.id.title_list_view), R.id.titleView, "Society Registration");
        assertEquals(3, ((ListView) view(R.id.checklist_list_view)).getAdapter().getCount());
        // Row index 1 is serial 2 in the table, so ticking it must store done as 1 for that
        // serial.
        checkbox(1).performClick();
        idle();
        assertEquals("1", query("feelcom_checklists.sqlite",
                "SELECT done FROM chsapp_checklists WHERE serial='2' AND category='Society Registration'"));
        // Ticking and then unticking row 0 must end with done stored as 0, so the second click
        // undoes the first.
        checkbox(0).performClick();
        idle();
        checkbox(0).performClick();
        idle();
        assertEquals("0", query("feelcom_checklists.sqlite",
                "SELECT done FROM chsapp_checklists WHERE serial='1' AND category='Society Registration'"));
        // Going back and reopening reloads from the database, so only row 1 stays checked.
        back();
        tap((ListView) view(R.id.title_list_view), R.id.titleView, "Society Registration");
        assertTrue(checkbox(1).isChecked());
        assertTrue(!checkbox(0).isChecked() && !checkbox(2).isChecked());
    }

    @Test
    public void updateReplacesTheCopiedDatabasesAndSavesTheNewVersion() {
        launch();
        tapFront("CHS Checklists");
        tap((ListView) view(R.id.title_list_view), R.id.titleView, "Annual General Meeting");
        checkbox(1).performClick();
        idle();
        assertTrue(checkbox(1).isChecked());
        // Storing an older version number, 3, makes the next launch act as an update: it must save
        // the current version and replace the copied databases, so the earlier tick is gone.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("currentversion", 3).commit();
        launch();
        assertEquals(SimpleGlobals.currentVersion,
                PreferenceManager.getDefaultSharedPreferences(activity).getInt("currentversion", 0));
        tapFront("CHS Checklists");
        tap((ListView) view(R.id.title_list_view), R.id.titleView, "Annual General Meeting");
        assertFalse(checkbox(1).isChecked());
    }

    @Test
    public void formsListOpensTheTappedFormsPdf() {
        launch();
        tapFront("CHS Forms");
        assertEquals("CHS Forms", activity.toolbar.getTitle());
        tap((ListView) view(R.id.listview), R.id.title_view, "Nomination Form");
        // The tap starts an external view intent for the form's PDF address instead of opening a
        // screen.
        Intent intent = startedIntent();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.forms-publisher.example/downloads/forms/nomination-form.pdf", intent.getDataString());
    }

    /**
     * Opens the add dialog, types into the first child of its custom view area and presses the
     * positive button.
     */
    private void addTask(String task) {
        click(R.id.add_task_Button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(task);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private List<String> tasks() {
        return rows((ListView) view(R.id.list_todo), R.id.task_title);
    }

    @Test
    public void tasksAreAddedKeptAndDeletedButAnEmptyOneIsRefused() {
        launch();
        tapFront("Tasks Manager");
        assertEquals(View.VISIBLE, view(R.id.zero_tasks_view).getVisibility());
        // An empty task is refused with a toast, and no row is written to the table.
        addTask("");
        assertEquals("Empty Task..Not Added.", ShadowToast.getTextOfLatestToast());
        assertEquals("0", query("feelcom_tasks.sqlite", "SELECT COUNT(*) FROM todo"));
        addTask("Call the plumber");
        addTask("Book the hall");
        assertEquals(Arrays.asList("Call the plumber", "Book the hall"), tasks());
        assertEquals(View.GONE, view(R.id.zero_tasks_view).getVisibility());
        // Leaving and reopening reloads the list from the database, so both tasks survive in the
        // order they were added.
        back();
        tapFront("Tasks Manager");
        assertEquals(Arrays.asList("Call the plumber", "Book the hall"), tasks());
        ListView list = view(R.id.list_todo);
        // Pressing delete on the first row removes only that task, both from the list and from the
        // table.
        list.getAdapter().getView(0, null, list).findViewById(R.id.task_delete).performClick();
        idle();
        assertEquals(Arrays.asList("Book the hall"), tasks());
        assertEquals("Book the hall", query("feelcom_tasks.sqlite", "SELECT group_concat(task) FROM todo"));
        addTask("Pay the water bill");

        // Two ticks before the first delete is done: each acts on the row it shows.
        List<Runnable> deletes = holdBackgroundWork();
        tickShown(list, "Book the hall");
        // Lets the main thread run what the first tick posted while its delete itself stays held.
        ShadowLooper.idleMainLooper();
        tickShown(list, "Pay the water bill");
        // Runs both held deletes and idles; afterwards neither task remains, so the empty view
        // shows and the table holds no rows.
        release(deletes);
        assertEquals(View.VISIBLE, view(R.id.zero_tasks_view).getVisibility());
        assertEquals("0", query("feelcom_tasks.sqlite", "SELECT COUNT(*) FROM todo"));
    }

    /**
     * Searches only the rows the list has laid out as children, unlike rows, so it clicks the view
     * a user would see, and it fails when the task is not shown.
     */
    private static void tickShown(ListView list, String task) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.task_title)).getText().toString().equals(task)) {
                list.getChildAt(i).findViewById(R.id.task_delete).performClick();
                return;
            }
        }
        throw new AssertionError(task + " not shown");
    }
}
