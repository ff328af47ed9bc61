/*
 * Shows a to-do list kept in a local SQLite database and lets the user add and delete entries.
 * onCreateView records this screen in SimpleGlobals, wires the add button and starts ListLoad,
 * which reads every task row off the UI thread and binds the texts to the ListView through
 * TaskListAdapter. AddTask inserts the text held in newTask and then runs ListLoad again. A row's
 * delete button passes its text to DeleteTask through taskToDelete and drops the entry from the
 * list before the database delete has finished. Each background task opens its own DatabaseHandler
 * connection and closes it when its work is done.
 */
package in.co.obtato.feelcom.tasks;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import in.co.obtato.application.MainActivity;
import in.co.obtato.chsbyelaws.R;
import in.co.obtato.feelcom.database.DatabaseHandler;
import in.co.obtato.feelcom.statics.SimpleGlobals;

import java.util.ArrayList;

public class FeelComTasks extends Fragment{

    View fragmentView;
    public MainActivity activity;
    TextView tasksHeader;
    ImageButton addTaskButton;
    ImageView zeroTasksView;
    int totalTasks = 0;
    /**
     * Set by the dialog's Add button just before AddTask starts, and read by AddTask on its
     * background thread.
     */
    String newTask;
    /**
     * TaskListAdapter stores this same list reference, so ListLoad's clear and refill and the
     * adapter's removals all act on the same entries.
     */
    ArrayList<String> taskList = new ArrayList<>();
    ListView taskListView;
    /**
     * Written by a row's delete button just before DeleteTask is created, and copied by that task
     * when it is constructed.
     */
    String taskToDelete;

    private static final String DBNAME = "feelcom_tasks.sqlite";

    public FeelComTasks(){
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.feelcom_tasks_layout, container, false);
        activity = (MainActivity)getActivity();
        // Records in the shared globals the parent fragment, the menu label and the class of the
        // screen now showing.
        SimpleGlobals.parentFragmentClass = "in.co.obtato.feelcom.main.FeelComICICIFragment";
        SimpleGlobals.currentMenu = "Tasks Manager";
        SimpleGlobals.currentFragmentClass = this.getClass().getCanonicalName();
        tasksHeader = fragmentView.findViewById(R.id.tasks_header);
        activity.toolbar.setTitle("Tasks Manager");
        tasksHeader.setVisibility(View.GONE);
        zeroTasksView = fragmentView.findViewById(R.id.zero_tasks_view);
        taskListView = fragmentView.findViewById(R.id.list_todo);
        addTaskButton = fragmentView.findViewById(R.id.add_task_Button);
        addTaskButton.setOnClickListener(new Add_Task_Button_Clicker());

        // The list is loaded once each time the view is created; after that, AddTask triggers the
        // reloads.
        new ListLoad().execute();

        return fragmentView;
    }

    private class Add_Task_Button_Clicker implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            final EditText taskEditText = new EditText(activity);
            AlertDialog dialog = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme)
                    .setTitle("Add New Task")
                    .setMessage("What do you want to do?")
                    .setView(taskEditText)
                    .setPositiveButton("Add", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            newTask = String.valueOf(taskEditText.getText());
                            // An empty entry adds nothing, but text made only of spaces is not
                            // empty and is stored.
                            if(!newTask.isEmpty()){
                                new AddTask().execute();
                            }else{
                                Toast.makeText(activity, "Empty Task..Not Added.", Toast.LENGTH_LONG).show();
                            }
                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .create();
            dialog.show();
        }
    }

    private class AddTask extends AsyncTask<Void, Void, Boolean> {
        private SQLiteDatabase database;

        @Override
        protected Boolean doInBackground(Void... params) {
            DatabaseHandler databaseHandler = new DatabaseHandler(activity, DBNAME);
            try{
                database = databaseHandler.openDataBase();
            }catch(SQLException sqle){
                Log.e(this.getClass().toString(), "Error while connecting to database");
            }

            // The text is bound to the ? placeholder, so quotes in it are stored exactly as typed;
            // the category is always 'miscellaneous'.
            String query = "INSERT INTO todo (category,task) VALUES('miscellaneous',?)";
            database.execSQL(query, new Object[]{newTask});
            database.close();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The whole list is reloaded instead of appending one entry, so the view matches the
            // table even when several rows share the same text.
            new ListLoad().execute();
            Toast.makeText(activity, "Task Added", Toast.LENGTH_SHORT).show();
            // At least one row now exists, so the empty-state image is hidden.
            zeroTasksView.setVisibility(View.GONE);
        }
    }

    private class ListLoad extends AsyncTask<Void, Void, Cursor> {
        private SQLiteDatabase database;

        @Override
        protected Cursor doInBackground(Void... params) {
            DatabaseHandler databaseHandler = new DatabaseHandler(activity, DBNAME);
            try{
                database = databaseHandler.openDataBase();
            }catch(SQLException sqle){
                Log.e(this.getClass().toString(), "Error while connecting to database");
            }

            String query = "SELECT _id, task FROM todo";
            // The database stays open until onPostExecute, because the returned cursor still reads
            // through that connection.
            Cursor cursor = database.rawQuery(query, null);
            return cursor;
        }

        @Override
        protected void onPostExecute(Cursor cursor) {

            // For example, three stored rows give totalTasks 3 and three list entries; with zero
            // rows the loop and adapter are skipped.
            totalTasks = cursor.getCount();
            taskList.clear();

            if(totalTasks>0){
                // A fresh cursor sits before the first row, so moveToNext visits each row once;
                // column 1 is task, because the query selects _id and then task.
                while (cursor.moveToNext()){
                    taskList.add(cursor.getString(1));
                }
                taskListView.setAdapter(new TaskListAdapter(activity, taskList));
            }else{
                // With no rows no adapter is set, so only the empty-state image changes.
                zeroTasksView.setVisibility(View.VISIBLE);
            }
            // Both are closed here on the UI thread, after every row has been copied into
            // taskList.
            cursor.close();
            database.close();
        }
    }

    private class TaskListAdapter extends BaseAdapter implements ListAdapter {

        private ArrayList<String> task_list = new ArrayList<>();
        /**
         * Colours are picked by the row position modulo each array's length, as in getView.
         */
        private int left_image_colors[] = {0xFFFFDC89, 0xFFFF89B5, 0xFF668DE5, 0xFF5AD0E5, 0xFFCFF381};
        private int row_background_color[] = {0xFFFFFFFF, 0xFFEEEEEE};
        private Context context;

        TaskListAdapter(Context context, ArrayList<String> task_list){
            this.task_list = task_list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return task_list.size();
        }

        @Override
        public Object getItem(int pos) {
            return task_list.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            // Every row reports id 0; the delete button finds its entry by position instead.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            viewHolder holder;

            if(convertView == null) {
                //Create a new holder to hold the list items for performance improvements.
                holder = new viewHolder();
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.feelcom_tasks_row, null);

                holder.rowContainer                 = convertView.findViewById(R.id.row_container);
                holder.titleview                    = convertView.findViewById(R.id.task_title);
                holder.leftimage                    = convertView.findViewById(R.id.left_image);
                holder.deleteTaskButton             = convertView.findViewById(R.id.task_delete);

                // The holder is stored on the row view, so a recycled row reuses its looked-up
                // children without calling findViewById again.
                convertView.setTag(holder);
            }else{
                //Use the holder
                holder = (viewHolder)convertView.getTag();
            }

            holder.titleview.setText(task_list.get(position));
            // For position 7, 7 % 5 = 2 picks the third left colour and 7 % 2 = 1 the second
            // background, so backgrounds alternate and left colours repeat every five rows.
            holder.leftimage.setBackgroundColor(left_image_colors[position % left_image_colors.length]);
            holder.rowContainer.setBackgroundColor(row_background_color[position % row_background_color.length]);
            // A new listener is set on every bind, because a recycled row must act on the position
            // it currently shows, captured here as final.
            holder.deleteTaskButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletion matches on the task text, and one stored row with that text is
                    // removed, as this one list entry goes.
                    taskToDelete = task_list.get(position);
                    new DeleteTask().execute();
                    // The entry leaves the list and the rows are rebound at once, so a tick that
                    // follows before DeleteTask finishes acts on the row it shows.
                    task_list.remove(position);
                    notifyDataSetChanged();
                    if(task_list.size()==0){
                        zeroTasksView.setVisibility(View.VISIBLE);
                    }
                }
            });
            return convertView;
        }

        private class DeleteTask extends AsyncTask<Void, Void, Boolean> {
            private SQLiteDatabase database;
            // Taken when the task is made, so a later tick does not change what this one deletes.
            private String taskToDelete = FeelComTasks.this.taskToDelete;

            @Override
            protected Boolean doInBackground(Void... params) {
                DatabaseHandler databaseHandler = new DatabaseHandler(activity, DBNAME);
                try{
                    database = databaseHandler.openDataBase();
                }catch(SQLException sqle){
                    Log.e(this.getClass().toString(), "Error while connecting to database");
                }

                // LIMIT 1 in the subquery caps the delete at a single row; when no row matches,
                // the subquery yields NULL, _id=NULL matches nothing and delete returns 0.
                int deletionResult =  database.delete("todo","_id=(SELECT _id FROM todo WHERE task=? LIMIT 1)",new String[]{taskToDelete});
                database.close();
                // True when a row matched the text.
                return deletionResult > 0;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Refreshes the rows again after the background delete; the list itself was
                // already changed by the click.
                notifyDataSetChanged();
                Toast.makeText(activity, "Task Deleted", Toast.LENGTH_SHORT).show();
            }
        }

        // our viewHolder.
        // Viewholder is used to increase list performance.
        private class viewHolder{
            private LinearLayout rowContainer;
            private TextView titleview;
            private ImageView leftimage;
            private CheckBox deleteTaskButton;
        }

    }

}
