/*
 * Persists app data in a local SQLite database, via a helper that opens a writable handle. Every
 * public operation first calls checkDBStatus, which reopens the handle on demand, so calls made
 * before startup or after shutdown open the database again instead of failing. Generic operations
 * take a table name and match rows by an "id", "bid" or "pid" column. Fixed-table operations
 * manage download records in "data_download" and "video_download", keyed by "url". Multi-row
 * writes in crudData and the comma-separated delete path run inside a transaction.
 */
package cc.ixvaVia.childCloud.core.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cc.ixvaVia.childCloud.core.ICYDatabaseManager;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.StringUtils;

import java.util.List;
import java.util.Map;

/**
 * sqlite操作管理
 */
public class CYDatabaseManager implements ICYDatabaseManager {

    private static final String TAG = "<CYDatabaseManager>";

    /**
     * Shared handle used by every operation; it is null after shutdown until startup or
     * checkDBStatus opens it again.
     */
    private SQLiteDatabase db;

    /**
     * Kept so that reopening reuses it; shutdown clears it, and checkDBStatus then builds a new
     * one from the stored context.
     */
    private CYDatabaseHelper helper;

    private Context context;

    /**
     * Only stores the context; no database is opened until startup or the first operation calls
     * checkDBStatus.
     */
    public CYDatabaseManager(Context context) {
        this.context = context;
    }

    @Override
    public void startup() {

        helper = new CYDatabaseHelper(context);
        // Opens, and if needed creates or upgrades, the database through the helper, and keeps the
        // handle for all later calls.
        db = helper.getWritableDatabase();
    }

    @Override
    public void shutdown() {
        if (db != null && db.isOpen()) {
            db.close();
        }
        // Both references are cleared even when the handle was already closed, so the next
        // checkDBStatus starts from a fresh helper.
        db = null;
        helper = null;
    }

    @Override
    public boolean checkDBStatus() {
        // Reopens lazily: a missing handle or a closed one is replaced, and a new helper is built
        // only when shutdown has discarded the old one.
        if (db == null || !db.isOpen()) {
            if (helper == null) {
                helper = new CYDatabaseHelper(context);
            }
            db = helper.getWritableDatabase();
        }

        boolean status;
        // The status reflects whether the handle is open after the reopen attempt; callers skip
        // their work when this is false.
        if (db.isOpen()) {
            status = true;
        } else {
            LogUtils.d(TAG, "数据库不能打开=====>");
            status = false;
        }

        return status;
    }

    @Override
    public void closeCursor(Cursor c) {
        // Accepts null and already-closed cursors, so query paths can call it without checking
        // first.
        if (c != null && !c.isClosed()) {
            c.close();
        }
    }

    @Override
    public void crudData(String table, List<ContentValues> data_insertList, List<ContentValues> data_updateLst,
                         String ids) {
        // Does nothing only when all three inputs are null; an empty list or empty ids string
        // still opens a transaction that commits no changes.
        if (data_insertList != null || data_updateLst != null || ids != null) {

            if (checkDBStatus()) {

                int update = 0, delete = 0;
                // Sums the row IDs returned by each insert (-1 for a row that failed), so this
                // logged value is not a row count.
                long insert = 0;
                // Records whether setTransactionSuccessful was reached, which decides below
                // whether the input lists are cleared.
                boolean committed = false;

                // 开启事务
                db.beginTransaction();
                try {
                    // 插入
                    if (data_insertList != null) {
                        ContentValues tmpValues = null;
                        for (int i = 0, len_i = data_insertList.size(); i < len_i; i++) {
                            tmpValues = data_insertList.get(i);
                            // Inserts run first, then updates, then deletes, all on the same table
                            // inside one transaction.
                            insert += db.insert(table, null, tmpValues);
                        }
                    }
                    // 更新
                    if (data_updateLst != null) {
                        ContentValues tmpValues = null;

                        for (int j = 0, len_j = data_updateLst.size(); j < len_j; j++) {
                            tmpValues = data_updateLst.get(j);
                            // Each update entry must carry its own "id" value; that value selects
                            // the row, and the whole entry, id included, is written to it.
                            update += db.update(table, tmpValues, "id=?", new String[]{tmpValues.getAsString("id")});
                        }
                    }
                    // 删除
                    if (!StringUtils.isEmpty(ids)) {
                        // Without a comma the whole string is one id, for example "5" deletes the
                        // row with id 5.
                        if (ids.indexOf(",") == -1) {
                            delete += db.delete(table, "id=?", new String[]{ids});
                        } else {
                            // For example "3,,7" splits into "3", "" and "7"; the empty piece is
                            // skipped below, so rows 3 and 7 are deleted, one statement each.
                            String[] id = ids.split(",");
                            if (id != null && id.length > 0) {
                                for (String id_k : id) {
                                    if (!StringUtils.isEmpty(id_k)) {
                                        delete += db.delete(table, "id=?", new String[]{id_k});
                                    }
                                }
                            }
                        }
                    }
                    // 提交事务
                    db.setTransactionSuccessful();
                    // Reached only when no step threw; endTransaction in the finally block then
                    // commits, otherwise it rolls back every insert, update and delete in this
                    // call.
                    committed = true;

                } catch (Exception e) {
                    // The exception is logged; on rollback the input lists are kept, so callers
                    // can tell a rolled-back batch from a committed one.
                    e.printStackTrace();
                } finally {
                    // 结束事务
                    db.endTransaction();
                }

                // 清除临时集合
                if (committed && data_insertList != null) {
                    // Clearing the caller's lists after a commit lets the same list objects be
                    // refilled for the next batch.
                    data_insertList.clear();
                }
                if (committed && data_updateLst != null) {
                    data_updateLst.clear();
                }

                if (LogUtils.DEBUG) {
                    LogUtils.d(TAG, "insert=====>" + table + "=" + insert + "=" + update + "=" + delete);
                }

            }
        }

    }

    @Override
    public void deleteDataByid(String table, long id) {

        if (checkDBStatus()) {

            // Delegates to the string overload, which calls checkDBStatus again; the long id
            // becomes a single id with no comma.
            deleteDataByid(table, Long.toString(id));

        }

    }

    @Override
    public void deleteDataByid(String table, String ids) {
        if (checkDBStatus()) {

            int delete = 0;

            // A single id is deleted directly, without a transaction or a compiled statement.
            if (ids.indexOf(",") == -1) {
                delete = db.delete(table, "id=?", new String[]{ids});
            } else {
                String[] id = ids.split(",");
                if (id != null && id.length > 0) {

                    // The batch of deletes commits together; if execute throws, the finally block
                    // ends the transaction without success and no row is removed.
                    db.beginTransaction();

                    StringBuilder sb = new StringBuilder();
                    sb.append("DELETE FROM ").append(table).append(" WHERE id =?");

                    // Compiled once and reused for each id, rebinding only the parameter, which
                    // avoids parsing the SQL once per id.
                    SQLiteStatement statement = db.compileStatement(sb.toString());
                    sb.setLength(0);

                    try {

                        for (String id_k : id) {
                            if (!StringUtils.isEmpty(id_k)) {
                                // Clears the previous id's binding before binding the next one.
                                statement.clearBindings();
                                statement.bindString(1, id_k);
                                statement.execute();
                            }
                        }

                        db.setTransactionSuccessful();

                    } finally {
                        db.endTransaction();
                    }

                }
            }

            // The logged count comes from the single-id path only; the batch path leaves it at 0.
            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, "delete=====>" + table + "=" + ids + "=" + delete);
            }

        }
    }

    @Override
    public void deleteAllData(String table) {
        if (checkDBStatus()) {

            // A null where clause deletes every row, and the return value is the number of rows
            // removed.
            int delete = db.delete(table, null, null);

            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, "delete=====>" + table + "=" + delete);
            }

        }
    }


    @Override
    public void updateReadStatusByid(String table, long id, int status) {
        ContentValues values = new ContentValues();
        // Only the "readStatus" column is written; other columns of the row are left unchanged.
        values.put("readStatus", status);

        // The row count from updateDataByid is only logged here; it is 0 when the database could
        // not be opened or no row has that id.
        int update = updateDataByid(table, id, values);

        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "updateReadStatus=====>" + table + "=" + id + "=" + status + "=" + update);
        }
    }

    @Override
    public void updateDataStatusByid(String table, long id, int status) {
        ContentValues values = new ContentValues();
        values.put("dataStatus", status);

        int update = updateDataByid(table, id, values);

        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "updateDataStatus=====>" + table + "=" + id + "=" + status + "=" + update);
        }
    }

    @Override
    public int updateDataByid(String table, long id, ContentValues values) {
        int update = 0;
        if (checkDBStatus()) {

            // Returns the number of rows whose id matched, which is 0 when nothing matched or the
            // database is not open.
            update = db.update(table, values, "id=?", new String[]{Long.toString(id)});

        }
        return update;
    }

    @Override
    public void insertFileData(String url, double totalLength, int status) {

        if (checkDBStatus()) {

            ContentValues values = new ContentValues();
            values.put("url", url);
            // The total length is stored as a floating-point value in "totalsize".
            values.put("totalsize", totalLength);
            values.put("status", status);
            // Stays -1 when insert throws; after a successful insert it holds the new row ID, or
            // -1 again if insert reported failure.
            long insert = -1;
            try {
                insert = db.insert("data_download", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
            values = null;

            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, "fileInsertData=====>" + insert);
            }
        }
    }

    @Override
    public void updateFileData(String url, double totalLength, int status) {
        if (checkDBStatus()) {

            ContentValues values = new ContentValues();
            values.put("url", url);
            values.put("totalsize", totalLength);
            values.put("status", status);
            StringBuilder sb = new StringBuilder();
            sb.append("url").append("=?");

            // Matches rows by url and rewrites url, totalsize and status; when no row has that url
            // nothing is inserted, so insertFileData must create the row first.
            int update = db.update("data_download", values, sb.toString(), new String[]{String.valueOf(url)});
            values = null;
            sb.setLength(0);

            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, "fileUpdateData=====>" + update);
            }
        }

    }

    @Override
    public void updateFileAllData(int srcStatus, int tarStatus) {
        if (checkDBStatus()) {

            ContentValues values = new ContentValues();
            values.put("status", tarStatus);

            StringBuilder sb = new StringBuilder();
            // The status is written into the clause as a quoted literal, for example status='2',
            // with no bind arguments, so every row holding that status changes.
            sb.append("status").append("='").append(srcStatus).append("'");

            int update = db.update("data_download", values, sb.toString(), null);
            values = null;
            sb.setLength(0);

            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, "fileUpdateAllData=====>" + update);
            }
        }
    }

    @Override
    public int queryFileData(String url) {

        // Stays 0 when the database is closed or no row has this url, so callers cannot tell a
        // missing record from a stored status of 0.
        int status = 0;

        if (checkDBStatus()) {

            StringBuilder sb = new StringBuilder();
            sb.append("SELECT ")
                    .append("status")
                    .append(" FROM ")
                    .append("data_download")
                    .append(" WHERE ")
                    .append("url")
                    .append("=?");

            Cursor c = db.rawQuery(sb.toString(), new String[]{String.valueOf(url)});
            sb.setLength(0);

            if (c != null) {

                // Only the first matching row is read when several rows share a url.
                if (c.moveToNext()) {
                    status = c.getInt(c.getColumnIndex("status"));
                }

            }

            closeCursor(c);

            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, "fileQueryData=====>" + status);
            }
        }

        return status;
    }

    @Override
    public void deleteFileData(String url) {
        if (checkDBStatus()) {

            StringBuilder sb = new StringBuilder();
            sb.append("url").append("=?");

            int delete = db.delete("data_download", sb.toString(), new String[]{String.valueOf(url)});
            sb.setLength(0);

            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, "fileDeleteData=====>" + delete);
            }
        }
    }

    @Override
    public void deleteFileAllErrorData() {
        if (checkDBStatus()) {

            // 下载失败的状态值为 1
            StringBuilder sb = new StringBuilder();
            sb.append("status").append("='")
                    .append(1).append("'");

            // Removes failed records for every url at once; the where clause comes out as
            // status='1'.
            int delete = db.delete("data_download", sb.toString(), null);
            sb.setLength(0);

            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, "fileDeleteAllErrorData=====>" + delete);
            }

        }
    }

    @Override
    public void deleteFileAllData() {
        if (checkDBStatus()) {

            // Clears the whole download table regardless of status.
            int delete = db.delete("data_download", null, null);

            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, "fileDeleteAllData=====>" + delete);
            }

        }
    }

    @Override
    public void insertVideoData(String url, int status) {
        if (checkDBStatus()) {

            ContentValues values = new ContentValues();
            values.put("url", url);
            values.put("status", status);
            // New video records start with progress 0, and updateVideoData later overwrites it.
            values.put("progress", 0);
            long insert = -1;
            try {
                insert = db.insert("video_download", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
            values = null;

            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, "insertVideoData=====>" + insert);
            }
        }
    }

    @Override
    public void updateVideoData(String url, int status, long progress) {
        if (checkDBStatus()) {

            ContentValues values = new ContentValues();
            values.put("progress", progress);
            values.put("status", status);
            StringBuilder sb = new StringBuilder();
            sb.append("url").append("=?");

            // Matches by url and writes progress and status only; a url without a row stays
            // absent.
            int update = db.update("video_download", values, sb.toString(), new String[]{String.valueOf(url)});
            values = null;
            sb.setLength(0);

            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, "updateVideoData=====>" + update);
            }
        }
    }

    @Override
    public void updateVideoAllStatus(int srcStatus, int tarStatus) {
        if (checkDBStatus()) {

            ContentValues values = new ContentValues();
            values.put("status", tarStatus);

            StringBuilder sb = new StringBuilder();
            // Built as a quoted literal such as status='2', so every video row holding the source
            // status is moved to the target status in one statement.
            sb.append("status").append("='").append(srcStatus)
                    .append("'");

            int update = db.update("video_download", values, sb.toString(), null);
            values = null;
            sb.setLength(0);

            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, "updateVideoAllStatus=====>" + update);
            }

        }
    }

    @Override
    public void queryVideoAllData(Map<String, Integer> downloadStatusMap, Map<String, Long> downloadFileLengthMap) {
        if (checkDBStatus()) {

            StringBuilder sb = new StringBuilder();
            sb.append("SELECT ")
                    .append("url")
                    .append(",")
                    .append("status")
                    .append(",")
                    .append("length")
                    .append(" FROM ")
                    .append("video_download");

            // Reads every row of "video_download" with no filter; both maps must be non-null
            // because the loop writes into them.
            Cursor c = db.rawQuery(sb.toString(), null);
            sb.setLength(0);

            if (c != null) {

                // Column indexes are looked up once before the loop rather than per row.
                int index_url = c.getColumnIndex("url");
                int index_status = c.getColumnIndex("status");
                int index_length = c.getColumnIndex("length");

                while (c.moveToNext()) {

                    String url = c.getString(index_url);
                    int status = c.getInt(index_status);
                    long length = c.getLong(index_length);

                    // Entries are added to the caller's maps, not replacing them; when two rows
                    // share a url, the later row's values overwrite the earlier ones.
                    downloadStatusMap.put(url, status);
                    downloadFileLengthMap.put(url, length);

                }

            }

            closeCursor(c);

        }
    }

    @Override
    public void deleteVideoData(String url) {
        if (checkDBStatus()) {

            StringBuilder sb = new StringBuilder();
            sb.append("url").append("=?");

            int delete = db.delete("video_download", sb.toString(), new String[]{String.valueOf(url)});
            sb.setLength(0);

            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, "deleteVideoData=====>" + delete);
            }
        }
    }

    @Override
    public void deleteVideoAllErrorData() {
        if (checkDBStatus()) {

            // 删除所有状态不为 3 的记录
            StringBuilder sb = new StringBuilder();
            sb.append("status").append("!='")
                    .append(3).append("'");

            // Unlike deleteFileAllErrorData, this keeps only rows in one status and removes rows
            // in every other status.
            int delete = db.delete("video_download", sb.toString(), null);
            sb.setLength(0);

            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, "deleteVideoAllErrorData=====>" + delete);
            }

        }
    }

    @Override
    public void deleteVideoAllData() {
        if (checkDBStatus()) {

            // A null where clause removes all video records.
            int delete = db.delete("video_download", null, null);

            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, "deleteVideoAllData=====>" + delete);
            }

        }
    }

    @Override
    public void insertJsonDataByid(String table, String bid, String json) {
        if (checkDBStatus()) {
            ContentValues values = new ContentValues();
            values.put("bid", bid);
            values.put("json", json);

            // Upsert by bid: the update runs first, and its row count decides the branch; for
            // example, if bid "a1" exists its json is replaced and no insert runs.
            long insert = db.update(table, values, "bid=?", new String[]{bid});

            if (insert > 0) {
                if (LogUtils.DEBUG) {
                    LogUtils.d(TAG, table + "更新成功----->" + insert);
                }
            } else {

                // No row had this bid, so a new row is inserted with bid and json; the value
                // logged is the new row ID, or -1 on failure.
                insert = db.insert(table, null, values);

                if (LogUtils.DEBUG) {
                    LogUtils.d(TAG, table + "插入----->" + insert);
                }

            }
        }
    }

    @Override
    public String queryJsonDataByBid(String table, String bid) {
        String json = null;
        if (checkDBStatus()) {

            StringBuilder sb = new StringBuilder();
            // The table name is appended directly into the SQL text, while the bid is passed as a
            // bound argument.
            sb.append("SELECT ")
                    .append("json")
                    .append(" FROM ")
                    .append(table)
                    .append(" WHERE ")
                    .append("bid")
                    .append("=?")
                    .append(" LIMIT 1");

            Cursor c = db.rawQuery(sb.toString(), new String[]{String.valueOf(bid)});
            sb.setLength(0);

            if (c != null) {

                if (c.moveToNext()) {
                    json = c.getString(c.getColumnIndex("json"));
                }

            }

            closeCursor(c);

            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, table + "查询----->" + json);
            }

        }
        return json;
    }

    @Override
    public void deleteJsonDataByBid(String table, String bid) {
        if (checkDBStatus()) {

            // Deletes every row with this bid in the given table; the count is only logged.
            int delete = db.delete(table, "bid=?", new String[]{bid});
            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, table + "删除----->" + delete);
            }

        }
    }

    @Override
    public void insertJsonDataByPid(String table, String pid, String json) {
        if (checkDBStatus()) {

            ContentValues values = new ContentValues();
            values.put("pid", pid);
            values.put("json", json);

            // Same upsert pattern as insertJsonDataByid, keyed by pid: rows matching pid are
            // updated, and an insert runs only when none matched.
            long insert = db.update(table, values, "pid=?", new String[]{pid});

            if (insert > 0) {
                if (LogUtils.DEBUG) {
                    LogUtils.d(TAG, table + "更新成功----->" + insert);
                }
            } else {

                insert = db.insert(table, null, values);

                if (LogUtils.DEBUG) {
                    LogUtils.d(TAG, table + "插入----->" + insert);
                }

            }

        }
    }

    @Override
    public String queryJsonDataByPid(String table, String pid) {
        String json = null;
        if (checkDBStatus()) {

            StringBuilder sb = new StringBuilder();
            sb.append("SELECT ")
                    .append("json")
                    .append(" FROM ")
                    .append(table)
                    .append(" WHERE ")
                    .append("pid")
                    .append("=?")
                    .append(" LIMIT 1");

            // Looks up the first json value for this pid and returns null if no row matches.
            Cursor c = db.rawQuery(sb.toString(), new String[]{String.valueOf(pid)});
            sb.setLength(0);

            if (c != null) {

                if (c.moveToNext()) {
                    json = c.getString(c.getColumnIndex("json"));
                }

            }

            closeCursor(c);

            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, table + "查询----->" + json);
            }

        }
        return json;
    }

    @Override
    public void deleteJsonDataByPid(String table, String pid) {
        if (checkDBStatus()) {

            // Removes every row with this pid in the given table.
            int delete = db.delete(table, "pid=?", new String[]{pid});

            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, table + "删除----->" + delete);
            }

        }
    }

    @Override
    public void insertMultimediaData(String localPath, String upyunPath) {

    }

    @Override
    public String queryMultimediaData(String localPath) {
        return null;
    }

    @Override
    public void deleteMultimediaData(String localPath) {

    }

    @Override
    public void insertJsonData(String table, String json) {

    }

    @Override
    public String queryJsonDataByBid(String table) {
        return null;
    }

    @Override
    public void deleteJsonDataByBid(String table) {

    }

    @Override
    public void updateIMAllData(int srcMsgstatus, int tarMsgstatus) {

    }

    @Override
    public void updateIMAllThumb(String name, String thumb, String appType) {

    }

    @Override
    public void updateIMData(String srcMsgstatus, int desMsgStatus, String msgStatusFlag) {

    }

}
