/*
 * OrmLite SQLite helper for gp_travel_new.db, shared as one instance through getHelper. On
 * creation it builds the ImeTripMessage table, and on a version change it drops and recreates that
 * table, losing its rows. initTable seeds a database from a raw SQL resource. copySqlFile copies
 * the resource once into files/databases/, loadSqlFile reads it back as one statement per line,
 * and initTable runs those statements in a single transaction. The stream fields are shared by
 * these calls.
 */
package zhx.application.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import zhx.application.bean.ImeTripMessage;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public static final String DATABASE_NAME = "gp_travel_new.db";

    private static final String FILE_PATH = "/databases/";

    private static DatabaseHelper instance;

    private Context context;
    private InputStream inputStream = null;
    private FileOutputStream outputStream = null;
    protected DatabaseHelper(Context context) {
        // This is schema version 1, and raising the number makes the framework call onUpgrade.
        super(context, DATABASE_NAME, null,1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            //创建所有 普通行程 表
            TableUtils.createTable(connectionSource, ImeTripMessage.class);
        } catch (SQLException e) {
        }
    }

    private BufferedReader sqlInputStream = null;


    ///////////插入源数据库
    public void initTable(SQLiteDatabase db, String loadPoint_sql, int res) {
        // The copy must come first so that loadSqlFile finds the file. If it is missing,
        // loadSqlFile throws and initTable rethrows that as a RuntimeException.
        copySqlFile(loadPoint_sql, res);
        db.beginTransaction();
        try {
            List<String> listPoint = loadSqlFile(loadPoint_sql);
            for (int i = 0; i < listPoint.size(); i++) {
                db.execSQL(listPoint.get(i));
            }
            // This is reached only after the whole loop, so a failing statement rolls back every
            // earlier one in endTransaction.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            db.endTransaction();
        }
    }

    //////////获取源文件
    public void copySqlFile(String fileName, int res) {
        try {
            String file_path = context.getFilesDir() + FILE_PATH + fileName;
            File dir = new File(context.getFilesDir() + FILE_PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(file_path);
            // The copy happens only when the file is absent, so once a copy exists, later changes
            // to the raw resource are not picked up.
            if (!file.exists()) {
                inputStream = context.getResources().openRawResource(res);
                outputStream = new FileOutputStream(file_path);
                byte[] buffer = new byte[8192];
                int count = 0;
                // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
                while ((count = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, count);
                }
            }
        } catch (Exception e) {
            Log.i("open error", e.getMessage());
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                Log.i("open error", e.getMessage());
            }
        }
    }

    /**
     * 读取sql文件，转换成sqlite语句.
     */
    public List<String> loadSqlFile(String fileName) throws Exception {
        List<String> result = new ArrayList<String>();
        try {
            sqlInputStream = new BufferedReader(new FileReader(context.getFilesDir() + FILE_PATH + fileName));
            String line;
            while ((line = sqlInputStream.readLine()) != null) {
                // Blank lines and lines that are exactly GO are skipped. Every other line goes to
                // execSQL on its own, so each statement must fit on one line.
                if (!("".equals(line) || "GO".equals(line))) {
                    result.add(line);
                    Log.d("DatabaseHelper", line);
                }
            }
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        } finally {
            if (sqlInputStream != null) {
                sqlInputStream.close();
            }
        }

        return result;
    }

    /**
     * Returns the count reported by TableUtils.clearTable, or -1 when that throws a SQLException.
     */
    public int ClearTable(Class clazz) {
        int table_clears = -1;
        try {
            table_clears = TableUtils.clearTable(connectionSource, clazz);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return table_clears;
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag makes a missing table not an error, and existing trip rows are
            // discarded.
            TableUtils.dropTable(connectionSource, ImeTripMessage.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first caller's Context is kept for the singleton's lifetime, and contexts from later
     * calls are ignored.
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null)
                    instance = new DatabaseHelper(context);
            }
        }
        return instance;
    }

    @Override
    public void close() {
        super.close();
    }
}
