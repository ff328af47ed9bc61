/*
 * Replaces the rows of one local SQLite table with rows fetched from a server, on a background
 * thread. The constructor builds a parameterised INSERT for the given columns and a comma-joined
 * column list once. doInBackground posts the server table name and that list, reads the whole
 * reply as text, parses it as a JSON array and rewrites the local table inside one transaction.
 * Every path returns a status message, and onPostExecute shows it only when the shared
 * pending-task counter in SimpleGlobals reaches zero, reloading the current fragment if that
 * message reports success.
 */
package in.co.obtato.feelcom.database;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import in.co.obtato.application.MainActivity;
import in.co.obtato.feelcom.statics.SimpleGlobals;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 *
 * Copy server table from remote server to local database
 *
 * Columns to copy are given in the "columnames" array
 * DELETE all contents from local table
 * COPY all records from remote table to local table
 * After Completed - Reload the fragment
 */

public class CopyServerTable extends AsyncTask<Void, Void, String> {
    /**
     * Comma-joined column names sent to the server, built in the same order as the INSERT columns.
     */
    private String serverColumnsList = "";
    private String dbname;
    private String jsonurl;
    private String servertable;
    private String apptable;
    private String[] columnames;
    private int numberofcolumns;
    /**
     * Parameterised insert, e.g. columns {id,name} into table t give "INSERT INTO t (id,name)
     * VALUES (?,?)".
     */
    private String insertsql;
    MainActivity activity;

    public CopyServerTable(MainActivity activity, String database, String url, String serverTable, String appTable, String[] columnlist) {
        this.activity = activity;
        dbname = database;
        jsonurl = url;
        servertable = serverTable;
        apptable = appTable;
        columnames = columnlist;
        numberofcolumns = columnames.length;
        insertsql = "INSERT INTO ";
        insertsql = insertsql + apptable;
        insertsql = insertsql + " (";

        for (int i = 0; i < numberofcolumns; i++) {
            insertsql = insertsql + columnames[i];
            insertsql = insertsql + ",";
            serverColumnsList = serverColumnsList + columnames[i];
            serverColumnsList = serverColumnsList + ",";
        }

        // Strips the trailing comma left by the loop, so "INSERT INTO t (id,name," becomes "INSERT
        // INTO t (id,name".
        if (insertsql.length() > 0) {
            insertsql = insertsql.substring(0, insertsql.length() - 1);
            serverColumnsList = serverColumnsList.substring(0, serverColumnsList.length() - 1);
        }

        insertsql = insertsql + ") VALUES (";

        // One placeholder per column, so the value array bound in doInBackground must have
        // numberofcolumns entries.
        for (int i = 0; i < numberofcolumns; i++) {
            insertsql = insertsql + "?,";
        }
        if (insertsql.length() > 0)
            insertsql = insertsql.substring(0, insertsql.length() - 1);
        insertsql = insertsql + ")";
    }

    @Override
    protected String doInBackground(Void... arg0) {
        InputStream is;
        SQLiteDatabase sd;
        String result;
        DatabaseHandler dh = new DatabaseHandler(activity, dbname);
        try {
            sd = dh.openDataBase();
        } catch (SQLException mSQLException) {
            return "Could not connect to database";
        }
        try {
            URL url = new URL(jsonurl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(15000 /* milliseconds */);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            // Output must be enabled before getOutputStream, because the query travels as the POST
            // body.
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            String q = getQuery();
            writer.write(q);
            writer.flush();
            writer.close();
            os.close();
            conn.connect();
            is = conn.getInputStream();
        } catch (Exception e) {
            // The database opened above is closed on each early return, because the finally block
            // below covers only the parse-and-insert step.
            sd.close();
            return "Sync Server not Available";
        }
        try {
            // Reads the reply line by line and re-adds a newline after each line, giving one
            // string for the JSON parser.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            is.close();
            result = sb.toString();
        } catch (Exception e) {
            sd.close();
            return "Error converting data";
        }
        try {
            // The emptying and the inserts form one transaction, committed only when every row
            // is in, so a non-array response or a bad row leaves the old rows in place.
            sd.beginTransaction();
            JSONArray jArray = new JSONArray(result);
            int count = jArray.length();
            // A null where clause matches every row, so the whole local table is emptied before
            // the inserts.
            sd.delete(apptable, null, null);
            for (int i = 0; i < count; i++) {
                JSONObject json_data = jArray.getJSONObject(i);
                // Values are bound by position: column j of the INSERT gets the JSON field named
                // columnames[j], and every value is passed as a string.
                Object[] values = new Object[numberofcolumns];
                for (int j = 0; j < numberofcolumns; j++) {
                    // getString throws JSONException when a row lacks a column key, and the
                    // transaction is then rolled back.
                    values[j] = json_data.getString(columnames[j]);
                }
                sd.execSQL(insertsql, values); // runs the same SQL statement over and over with different values
            }
            sd.setTransactionSuccessful();
        } catch (JSONException e) {
            Log.e("log_tag", "Error parsing data " + e.toString());
            // The finally block still runs after this return, and endTransaction without
            // setTransactionSuccessful discards the delete.
            return "Error Parsing Data";
        } finally {
            sd.endTransaction();
            sd.close();
        }
        return "Database Successfully Updated !";
    }

    @Override
    protected void onPostExecute(String msg) {
        // updateTableCount counts pending sync tasks. Each finishing task decrements it once, and
        // only the task that takes it to zero hides the progress dialog and shows its own message.
        SimpleGlobals.updateTableCount = SimpleGlobals.updateTableCount - 1;
        if (SimpleGlobals.updateTableCount == 0) {
            activity.feelcomFunctions.hideProgressDialog();
            // Success is detected by the word "Updated", which appears only in the success message
            // that doInBackground returns.
            if (msg.contains("Updated")) {
                activity.feelcomFunctions.loadFragmentByName(SimpleGlobals.currentFragmentClass);
            }
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Builds a form-urlencoded body such as servertable=members&columnsList=id%2Cname, where each
     * comma in the list is percent-encoded.
     */
    private String getQuery() throws UnsupportedEncodingException {

        String query = "";
        query += URLEncoder.encode("servertable", "UTF-8") + "=" + URLEncoder.encode(servertable, "UTF-8");
        query += "&" + URLEncoder.encode("columnsList", "UTF-8") + "=" + URLEncoder.encode(serverColumnsList, "UTF-8");
        return query;
    }
}
