package in.co.obtato.feelcom.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens one of the bundled SQLite files. On first use the file is copied from the assets into the
 * app's databases folder, where later opens (and writes) find it.
 */
public class DatabaseHandler {

    private Context context;
    private String dbName;

    public DatabaseHandler(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }

    public SQLiteDatabase openDataBase() throws SQLException {
        File dbFile = context.getDatabasePath(dbName);
        copyDataBase(dbFile);
        return SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    // Locked so that two screens loading at once never copy the same file together.
    private void copyDataBase(File dbFile) throws SQLException {
        synchronized (DatabaseHandler.class) {
            if (dbFile.exists()) {
                return;
            }
            dbFile.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(dbName);
                 OutputStream out = new FileOutputStream(dbFile)) {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            } catch (IOException e) {
                dbFile.delete();
                throw new SQLException("Could not copy " + dbName, e);
            }
        }
    }
}
