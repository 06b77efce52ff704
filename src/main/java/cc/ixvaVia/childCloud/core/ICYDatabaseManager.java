/*
 * Declares the local database service. It covers startup and shutdown, generic insert, update and
 * delete by table name and row id, and narrower helpers for JSON rows, IM message rows,
 * file-download progress, a path-to-path multimedia mapping and video download records. Only
 * names, arguments and return types are fixed here.
 */
package cc.ixvaVia.childCloud.core;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;
import java.util.Map;

public interface ICYDatabaseManager {

    /**
     * DB
     */
    void startup();

    void shutdown();

    boolean checkDBStatus();

    void closeCursor(Cursor cursor);

    /**
     * Crud DB
     */
    void crudData(String tableName, List<ContentValues> insertList, final List<ContentValues> updateList, String whereClause);

    /**
     * These two overloads differ only in the id type. A call with an int literal, such as 5,
     * resolves to the long form, because widening is chosen and a String cannot match.
     */
    void deleteDataByid(String tableName, String id);

    void deleteDataByid(String tableName, long id);

    void deleteAllData(String tableName);

    /**
     * Crud DB by table _id
     */
    int updateDataByid(String tableName, long id, ContentValues values);

    void updateDataStatusByid(String tableName, long id, int status);

    void updateReadStatusByid(String tableName, long id, int readStatus);

    /**
     * Crud JSON
     */
    void insertJsonData(String bid, String json);

    String queryJsonDataByBid(String bid);

    void deleteJsonDataByBid(String bid);

    void insertJsonDataByid(String id, String bid, String json);

    /**
     * These JSON overloads take an id alongside bid, where the single-argument forms take bid
     * alone.
     */
    String queryJsonDataByBid(String id, String bid);

    void deleteJsonDataByBid(String id, String bid);

    void deleteJsonDataByPid(String pid, String bid);

    void insertJsonDataByPid(String pid, String bid, String json);

    String queryJsonDataByPid(String pid, String bid);

    void updateIMData(String id, int status, final String text);

    /**
     * The new status comes first and the old one second. updateFileAllData below takes the current
     * status first and the new one second, while updateVideoAllStatus takes the new one first, so
     * check each signature before calling.
     */
    void updateIMAllData(int newStatus, int oldStatus);

    void updateIMAllThumb(String oldThumb, String newThumb, final String message);

    /**
     * Crud FILE
     */
    void insertFileData(final String localPath, double progress, int status);

    void updateFileData(final String localPath, double progress, int status);

    int queryFileData(final String localPath);

    void deleteFileData(final String localPath);

    void updateFileAllData(int currentStatus, int newStatus);

    void deleteFileAllData();

    void deleteFileAllErrorData();

    /**
     * Crud Multimedia
     */

    void insertMultimediaData(String fictitiousPath, String localPath);

    /**
     * This takes the fictitious path given to insertMultimediaData and returns a String, so the
     * pair works as a lookup from one path to another.
     */
    String queryMultimediaData(String fictitiousPath);

    void deleteMultimediaData(String fictitiousPath);

    /**
     * Crud VIDEO
     */
    void insertVideoData(String url, int status);

    void updateVideoData(String url, int status, long totalsize);

    /**
     * This returns nothing. Results are written into the two maps the caller supplies: Integer
     * values go in the first and Long values in the second.
     */
    void queryVideoAllData(Map<String, Integer> resultsStatus, Map<String, Long> mapSize);

    void deleteVideoData(String url);

    void updateVideoAllStatus(int newStatus, int currentStatus);

    void deleteVideoAllData();

    void deleteVideoAllErrorData();
}
