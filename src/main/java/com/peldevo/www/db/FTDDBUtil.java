/*
 * Stores SDK records and user tags in the local SQLite database. Records are header/body text rows
 * written by insertData, read back in full or newest-first in batches, and removed one id at a
 * time. Tags are kept as distinct trimmed strings. One lazily created instance holds a database
 * handle opened in its constructor, and every public method is synchronized on it, so calls
 * through the singleton run one at a time.
 */
package com.peldevo.www.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.peldevo.www.utils.LogUtil;

import java.util.ArrayList;

public class FTDDBUtil {

    private static FTDDBUtil mFTDDBUtil;

    /**
     * 获取单例
     */
    public static FTDDBUtil getInstance() {
        // Unsynchronized lazy init; the helper it opens needs PELDEVOLogical.appContext set first.
        if (mFTDDBUtil == null) {
            mFTDDBUtil = new FTDDBUtil();
        }
        return mFTDDBUtil;
    }

    private FTDDBUtil() {
        myOpenHelper = FTDDatabaseHelper.getInstance();
        // The handle is opened once here and kept for the object's lifetime. getReadableDatabase
        // normally returns the same writable database as getWritableDatabase, which the inserts
        // and deletes rely on.
        db = myOpenHelper.getReadableDatabase();
    }

    private FTDDatabaseHelper myOpenHelper;

    private SQLiteDatabase db;

    /**
     * 添加数据
     *
     * @param header   头部
     * @param body  内容
     */
    public synchronized void insertData(String header, String body) {

        // Failures are only printed. SQLiteDatabase.insert reports a failed insert by returning -1
        // rather than throwing, and that result is ignored.
        try {
            // 创建一个contentvalues集合，
            // 键-列值，值-值
            ContentValues values = new ContentValues();

            values.put(FTDDatabaseHelper.FTDSDKDATA_FIELD_HEADER, header);
            values.put(FTDDatabaseHelper.FTDSDKDATA_FIELD_BODY, body);

            // 调用插入行的insert方法
            db.insert(FTDDatabaseHelper.TABLENAME, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加用户标签
     */
    public synchronized void insertTags(String... tags) {
        // A null or empty argument list is a no-op.
        if(tags == null || tags.length < 1){
            return;
        }
        Cursor mCursor = null;
        for (String tag : tags) {

            // Tags are compared and stored trimmed, so " vip " and "vip" end up as one row, and a
            // tag of only spaces is skipped.
            if (TextUtils.isEmpty(tag.trim())) {
                continue;
            }
            // The lookup and the insert sit in one synchronized method, so calls through this
            // instance cannot interleave between the existence check and the insert.
            try {

                // tags去重
                mCursor = db.query(FTDDatabaseHelper.SDKTAGS_TABLENAME, null, FTDDatabaseHelper.FTDSDKTAGS_FIELD_TAGS + "=?", new String[]{tag.trim()},
                        null, null, null);

                // 不存在时才插入
                if (!mCursor.moveToNext()) {
                    // 创建一个contentvalues集合，
                    // 键-列值，值-值
                    ContentValues values = new ContentValues();

                    values.put(FTDDatabaseHelper.FTDSDKTAGS_FIELD_TAGS, tag.trim());

                    // 调用插入行的insert方法
                    db.insert(FTDDatabaseHelper.SDKTAGS_TABLENAME, null, values);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closed and cleared per tag, so each cursor is released before the next query.
                if (mCursor != null) {
                    mCursor.close();
                    mCursor = null;
                }
            }
        }
    }

    /**
     * 查询用户标签
     * @return  用户标签集合
     */
    public synchronized ArrayList<String> selectTags() {
        Cursor mCursor = null;
        // Stays null if rawQuery throws, since the list is only created after the query. An error
        // while reading rows returns the rows read so far.
        ArrayList<String> dataModels = null;
        try {
            // 使用数据库抽象辅助器完成查询后获取的是一个Cursor对象
            mCursor = db.rawQuery("select * from " + FTDDatabaseHelper.SDKTAGS_TABLENAME, null);

            // 逐行读取
            dataModels = new ArrayList<String>();
            while (mCursor.moveToNext()) {
                String tags = mCursor
                        .getString(mCursor
                                .getColumnIndex(FTDDatabaseHelper.FTDSDKTAGS_FIELD_TAGS));
                dataModels.add(tags);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return dataModels;
    }

    /**
     * 查询数据
     *
     * @return 用户数据集合
     */
    public synchronized ArrayList<FTDDBDataModel> selectData() {
        Cursor mCursor = null;
        // Created before the query, so this method returns an empty list rather than null on
        // failure. Rows come back with no ORDER BY, in whatever order SQLite scans them.
        ArrayList<FTDDBDataModel> dataModels = new ArrayList<>();
        try {
            // 使用数据库抽象辅助器完成查询后获取的是一个Cursor对象
            mCursor = db.rawQuery("select * from " + FTDDatabaseHelper.TABLENAME, null);

            // 逐行读取
            while (mCursor.moveToNext()) {
                String header = mCursor
                        .getString(mCursor
                                .getColumnIndex(FTDDatabaseHelper.FTDSDKDATA_FIELD_HEADER));
                String body = mCursor
                        .getString(mCursor
                                .getColumnIndex(FTDDatabaseHelper.FTDSDKDATA_FIELD_BODY));
                int id = mCursor
                        .getInt(mCursor
                                .getColumnIndex("id"));
                FTDDBDataModel model = new FTDDBDataModel();
                model.setBody(body);
                model.setHeader(header);
                model.setId(id);
                dataModels.add(model);
                LogUtil.print("header:" + header + " body:" + body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return dataModels;
    }

    /**
     * 查询数据（限制查询条数）
     *
     * @param limit 要查询的条数
     * @return 用户数据集合
     */
    public synchronized ArrayList<FTDDBDataModel> selectDataLimit(int limit) {
        Cursor mCursor = null;
        ArrayList<FTDDBDataModel> list = new ArrayList<FTDDBDataModel>();
        try {
            // The limit string "0," + limit means offset 0 and at most limit rows, ordered by id
            // descending. With ids 1 to 50 and limit 20 it returns ids 50 down to 31.
            mCursor = db.query(FTDDatabaseHelper.TABLENAME, null, null,
                    null, null, null,
                    "id DESC", "0," + limit);

            // 逐行读取
            while (mCursor.moveToNext()) {
                // Column names are written literally here and must match the helper's header and
                // body constants.
                String header = mCursor
                        .getString(mCursor.getColumnIndex("header"));
                String body = mCursor
                        .getString(mCursor.getColumnIndex("body"));
                int id = mCursor
                        .getInt(mCursor
                                .getColumnIndex("id"));
                FTDDBDataModel model = new FTDDBDataModel();
                model.setBody(body);
                model.setHeader(header);
                model.setId(id);
                list.add(model);
                LogUtil.print("header:" + header + " body:" + body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return list;
    }

    /**
     * 删除某条数据
     */
    public synchronized void deleteById(int id) {
        // Unlike the other methods this one has no try block, so database errors reach the caller.
        // Deleting an id that does not exist removes nothing.
        String where = "id = ?";
        String[] whereValue = {id + ""};
        db.delete(FTDDatabaseHelper.TABLENAME, where, whereValue);
    }

}
