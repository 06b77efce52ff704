/*
 * Creates and versions the app's local SQLite database through Android's SQLiteOpenHelper. On
 * first open and on each version upgrade it runs a series of CREATE TABLE IF NOT EXISTS
 * statements, so tables already present are left untouched and only missing ones are added. Most
 * tables share one shape: an autoincrement _id, a json text blob and a bid key. Two tables are
 * instead built from Column descriptors by createTable, which renders each Column through its
 * toString. Helpers can also add missing columns to an existing table by reading its current
 * column names, and load line-by-line SQL from a bundled asset inside one transaction.
 */
package cc.ixvaVia.childCloud.core.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import cc.ixvaVia.childCloud.util.LogUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * 这个类是用来负责创建数据库中的表
 */
public class CYDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Wraps the simple class name in angle brackets, giving "<CYDatabaseHelper>", used as the tag
     * for debug log output.
     */
    private static final String TAG = "<" + CYDatabaseHelper.class.getSimpleName() + ">";
    /**
     * Kept so initAddressTable can open files from the app's assets.
     */
    private Context context;
    private static final String DB_NAME = "childdata.db";
    /**
     * Schema version handed to SQLiteOpenHelper; raising it makes the framework call onUpgrade the
     * next time an older database file is opened.
     */
    private static final int version = 11;

    public CYDatabaseHelper(Context context) {
        // A null cursor factory means the framework's default cursors are used; the database file
        // itself is opened or created lazily, when a readable or writable database is first
        // requested.
        super(context, DB_NAME, null, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Locks on the class object, so table creation is serialised across every helper instance
        // in the process, not just this one.
        synchronized (CYDatabaseHelper.class) {
            createTables(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading reruns the full creation path; because each statement uses IF NOT EXISTS,
        // tables new in this version appear, while existing tables keep their old columns and
        // rows.
        onCreate(db);
    }

    /**
     * 创建所有表
     *
     * @param db
     */

    private void createTables(SQLiteDatabase db) {

        // Both of these tables are built by createTable with no primary keys, so each gets an
        // automatic _id plus a NOT NULL TEXT key column and a json column.
        createLoginTable(db);

        createBabyInfoTable(db);

        // 创建宝宝小课堂信息表
        String baby_news = "CREATE TABLE IF NOT EXISTS baby_news(_id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT, bid VARCHAR(15))";
        // Like most tables here, this one caches a raw JSON string per bid rather than splitting
        // it into columns.
        db.execSQL(baby_news);

        // 创建睡前故事列表信息表
        String sleep_story = "CREATE TABLE IF NOT EXISTS sleep_story(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "req_date VARCHAR(15) ,componentTitle VARCHAR(200),"
                + "description TEXT, picUrl VARCHAR(200), url VARCHAR(200))";
        db.execSQL(sleep_story);

        // 创建即时通讯聊天消息信息表
        String im_msg = "CREATE TABLE IF NOT EXISTS im_msg(_id INTEGER PRIMARY KEY AUTOINCREMENT, bid VARCHAR(15), id INTEGER, text TEXT, "
                + "voice VARCHAR(200), voice_time INTEGER, impact INTEGER, appType VARCHAR(50), inputtime VARCHAR(13), name VARCHAR(50), "
                + "thumb VARCHAR(200), msgStatus INTEGER, msgStatusFlag VARCHAR(20))";
        db.execSQL(im_msg);

        // 创建家长任务信息表
        String parent_task = "CREATE TABLE IF NOT EXISTS parent_task(_id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT, bid VARCHAR(15))";
        db.execSQL(parent_task);

        // 创建每日入园信息表
        String baby_day_comment = "CREATE TABLE IF NOT EXISTS baby_day_comment(_id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT, bid VARCHAR(15))";
        db.execSQL(baby_day_comment);

        // 创建签到表
        String baby_signin = "CREATE TABLE IF NOT EXISTS baby_signin(_id INTEGER PRIMARY KEY AUTOINCREMENT, time VARCHAR(13), json TEXT, bid VARCHAR(15))";
        db.execSQL(baby_signin);

        // 创建课程表
        String baby_curriculum = "CREATE TABLE IF NOT EXISTS baby_curriculum(_id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT, bid VARCHAR(15))";
        db.execSQL(baby_curriculum);

        // 创建食谱
        String baby_recipe = "CREATE TABLE IF NOT EXISTS baby_recipe(_id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT, bid VARCHAR(15))";
        db.execSQL(baby_recipe);

        // 创建联系家长
        String nursery_info = "CREATE TABLE IF NOT EXISTS nursery_info(_id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT, bid VARCHAR(15), datatype INTEGER)";
        db.execSQL(nursery_info);

        // 关于园长
        String about_nursery = "CREATE TABLE IF NOT EXISTS about_nursery(_id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT, bid VARCHAR(15))";
        db.execSQL(about_nursery);

        // 通知
        String yunmsg = "CREATE TABLE IF NOT EXISTS yunmsg(_id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT, bid VARCHAR(15))";
        db.execSQL(yunmsg);

        // 入园邀请函
        String nursery_first = "CREATE TABLE IF NOT EXISTS nursery_first(_id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT, bid VARCHAR(15))";
        db.execSQL(nursery_first);


        // This table names its key id, not _id, so code reading it must use that column name;
        // BIGINT gets INTEGER affinity in SQLite.
        String video_download = "CREATE TABLE IF NOT EXISTS video_download(id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "url TEXT, hashcode INTEGER,length BIGINT,progress BIGINT, status INTEGER,"
                + "playlength VARCHAR(15))";
        db.execSQL(video_download);

        // 登录信息表
        String login_info = "CREATE TABLE IF NOT EXISTS login_info(_id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT, bid INTEGER, pid INTEGER, "
                + "inputtime INTEGER, activationCode VARCHAR(50))";
        // A separate table from v1_login; it keys rows by integer bid and pid instead of text.
        db.execSQL(login_info);

        // 创建交易记录表
        String trading_record = "CREATE TABLE IF NOT EXISTS trading_record(_id INTEGER PRIMARY KEY AUTOINCREMENT, time VARCHAR(13), json TEXT, bid VARCHAR(15))";
        db.execSQL(trading_record);

        // 创建宝宝照片墙
        String baby_photos = "CREATE TABLE IF NOT EXISTS baby_photos(_id INTEGER PRIMARY KEY AUTOINCREMENT, time VARCHAR(13), json TEXT, bid VARCHAR(15))";
        db.execSQL(baby_photos);

        // 创建多媒体信息表
        String multiMedia = "CREATE TABLE IF NOT EXISTS multimedia(_id INTEGER PRIMARY KEY AUTOINCREMENT,tid VARCHAR(10),"//id
                + "localPath VARCHAR(200),"//本地存储路径
                + "upyunPath VARCHAR(200),"//又拍云存储路径
                + "extra1 TEXT,"//预留1
                + "extra2 INTEGER,"//预留2
                + "extra3 TEXT,"//预留3
                + "extra4 INTEGER"//预留4
                + ")";
        db.execSQL(multiMedia);

        // 创建需要发送的宝宝新鲜事表
        String send_babynews = "CREATE TABLE IF NOT EXISTS send_babynews(_id INTEGER PRIMARY KEY AUTOINCREMENT, description TEXT, inputtime VARCHAR(13), imgs TEXT,"
                + " music VARCHAR(150), timecount INTEGER, move VARCHAR(150), move_img VARCHAR(150), movie_length INTEGER, status INTEGER, babyNames TEXT,"
                + " babyIds TEXT, parids TEXT, babythumb VARCHAR(150), checkedSize INTEGER, checkedIds TEXT, extra1 TEXT,"//预留1
                + " extra2 INTEGER,"//预留2
                + "extra3 TEXT,"//预留3
                + " extra4 INTEGER "//预留4
                + ")";
        db.execSQL(send_babynews);

        // 留言表
        String leave_message = "CREATE TABLE IF NOT EXISTS leave_message(_id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT, bid VARCHAR(15), activationCode VARCHAR(50))"; // 留言信息表
        db.execSQL(leave_message);

        // v1幼儿园新鲜事表
        String v1_nursery_news = "CREATE TABLE IF NOT EXISTS v1_nursery_news(_id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT, bid VARCHAR(15))"; // 幼儿园新鲜事表
        String v1_nursery_notif = "CREATE TABLE IF NOT EXISTS v1_nursery_notif(_id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT, bid VARCHAR(15))"; // 幼儿园通告表
        String v1_nursery_activities = "CREATE TABLE IF NOT EXISTS v1_nursery_activities(_id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT, bid VARCHAR(15))"; // 幼儿园活动记录表
        // The three statements are independent, so the order in which they run does not matter.
        db.execSQL(v1_nursery_news);
        db.execSQL(v1_nursery_notif);
        db.execSQL(v1_nursery_activities);
        // v1老师信息表
        String v1_teacher_info = "CREATE TABLE IF NOT EXISTS v1_teacher_info(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "tid VARCHAR(10),"  // teacher id
                + "json TEXT,"//老师信息json
                + "updatetime VARCHAR(15)"//数据更新时间
                + ")";
        db.execSQL(v1_teacher_info);

        // 创建主图下载表
        String data_download = "CREATE TABLE IF NOT EXISTS data_download(id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "url TEXT, hashcode INTEGER,totalsize DOUBLE, status INTEGER)";
        db.execSQL(data_download);

    }

    private void createLoginTable(SQLiteDatabase db) {

        // A Column with a null restrain renders without a constraint, for example "json TEXT".
        Column[] columns = new Column[]{
                new Column("pid", Column.TEXT, Column.RESTRAIN_NOT_NULL),
                new Column("json", Column.TEXT, null)
        };
        // The cast passes a null array rather than an array holding null, so createTable takes its
        // no-primary-key branch and yields "CREATE TABLE IF NOT EXISTS v1_login (_id INTEGER
        // PRIMARY KEY AUTOINCREMENT, pid TEXT NOT NULL, json TEXT);".
        db.execSQL(createTable("v1_login", columns, (String[]) null));
    }

    private void createBabyInfoTable(SQLiteDatabase db) {

        Column[] columns = new Column[]{
                new Column("bid", Column.TEXT, Column.RESTRAIN_NOT_NULL),
                new Column("json", Column.TEXT, null)
        };
        db.execSQL(createTable("v1_baby_info", columns, (String[]) null));
    }


    /**
     * 检索出目前table的所有column，然后存入HashMap中。
     *
     * @param db
     * @param tableName
     * @return
     */
    private HashMap<String, Boolean> getColumnNamesMap(SQLiteDatabase db, String tableName) {

        HashMap<String, Boolean> columnNames = new HashMap<String, Boolean>();

        // Selects every row only to read the cursor's column metadata, which is present even when
        // the table is empty; the query runs outside the try block, so an error from it reaches
        // the caller.
        Cursor c = db.query(tableName, null, null, null, null, null, null);
        if (c != null) {
            try {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // The map works as a set: every value is true and only the keys are checked.
                    columnNames.put(c.getColumnName(i), true);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                c.close();
            }
        }
        return columnNames;
    }

    /**
     * 更新表，若是原数据库里面无column，则执行更新
     *
     * @param db
     * @param tableName
     * @param columns   ------------------------使用这种方式来更新表中不存在column非常适合提交新版本时
     */
    private void updateTable(SQLiteDatabase db, String tableName, Column[] columns) {

        HashMap<String, Boolean> map = getColumnNamesMap(db, tableName);

        // Add selective columns
        for (int i = 0; i < columns.length; i++) {
            final Column column = columns[i];

            // Only columns absent from the table are altered, so calling this again with the same
            // columns does nothing.
            if (!map.containsKey(column.name)) {

                StringBuilder buf = new StringBuilder("ALTER TABLE ");
                buf.append(tableName).append(" ADD COLUMN  ");
                // The Column's toString supplies the definition, for example "ALTER TABLE v1_login
                // ADD COLUMN  json TEXT;". SQLite accepts an added NOT NULL column only when it
                // has a non-null default, which RESTRAIN_NOT_NULL_DEFAULT provides once formatted.
                buf.append(column);

                if (LogUtils.DEBUG) {
                    LogUtils.d(TAG, "Adding column " + column.name + " to " + tableName);
                }
                db.execSQL(buf + ";");
            }
        }
    }

    /**
     * Create table
     *
     * @param tableName 表名
     * @param columns   创建的字段名
     * @return
     */
    private String createTable(String tableName, Column[] columns, String... primaryKeys) {

        StringBuilder sql = new StringBuilder();

        sql.append("CREATE TABLE IF NOT EXISTS ").append(tableName);

        // When primary keys are given, no _id column is added, and the keys are listed later in a
        // table-level PRIMARY KEY clause.
        if (primaryKeys != null && primaryKeys.length > 0) {
            sql.append(" ( ");
        } else {
            sql.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
        }

        // Writes a separator only between columns, never after the last one, for example "a TEXT,
        // b INTEGER".
        for (int i = 0; i < columns.length; i++) {
            sql.append(columns[i]);
            if (i + 1 < columns.length) {
                sql.append(", ");
            }
        }
        // With keys ("a", "b"), this appends ", PRIMARY KEY(a, b)" before the closing ");".
        if (primaryKeys != null && primaryKeys.length > 0) {
            sql.append(", PRIMARY KEY(");
            for (int i = 0; i < primaryKeys.length; i++) {
                sql.append(primaryKeys[i]);
                if (i + 1 < primaryKeys.length) {
                    sql.append(", ");
                }
            }
            sql.append(")");
        }
        sql.append(");");

        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "sql=====>" + sql.toString());
        }
        return sql.toString();

    }

    /**
     * To describe the column of table
     */
    static class Column {
        public static final String INTEGER = "INTEGER";
        public static final String TEXT = "TEXT";
        public static final String DOUBLE = "DOUBLE";

        public static final String RESTRAIN_NOT_NULL = "NOT NULL";
        /**
         * A format pattern: callers must String.format it with the default value before using it
         * as a restrain, otherwise the literal %s ends up in the SQL.
         */
        public static final String RESTRAIN_NOT_NULL_DEFAULT = "NOT NULL DEFAULT %s";
        public static final String RESTRAIN_NOT_NULL_UNIQUE = "NOT NULL UNIQUE";

        public String name;
        public String type;
        public String restrain;

        @Override
        public String toString() {
            // With no restrain, only "name type" is emitted, avoiding a trailing space or the text
            // "null".
            if (restrain == null) {
                return String.format("%s %s", name, type);
            } else {
                return String.format("%s %s %s", name, type, restrain);
            }
        }

        /**
         * @param name     字段名
         * @param type     类型
         * @param restrain 约束
         */
        public Column(String name, String type, String restrain) {
            this.name = name;
            this.type = type;
            this.restrain = restrain;
        }
    }

    /**
     * 初始化地址表
     *
     * @param db
     */
    private int initAddressTable(SQLiteDatabase db) {
        // Counts the nonblank lines executed; each such line is taken as one complete SQL
        // statement.
        int count = 0;
        InputStream in = null;
        BufferedReader reader = null;
        try {
            in = context.getAssets().open("childyun_address.sql");
            reader = new BufferedReader(new InputStreamReader(in));
            String address = null;
            // All statements run in one transaction, so one failure skips setTransactionSuccessful
            // and none of the lines are kept.
            db.beginTransaction();
            while ((address = reader.readLine()) != null) {
                // Blank lines, including a trailing empty line, are skipped so execSQL never
                // receives an empty statement.
                if (!TextUtils.isEmpty(address)) {
                    db.execSQL(address);
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction commits only when the transaction was marked successful and rolls
            // back otherwise; the count is still returned after a rollback, so it reports lines
            // executed, not lines kept.
            db.endTransaction();
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return count;
    }
}
