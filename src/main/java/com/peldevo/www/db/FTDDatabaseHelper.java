/*
 * Names the SDK database, its two tables and their columns, and creates them on first open.
 * onCreate deletes a database file under an older name, creates a data table of id, header and
 * body and a tag table of id and tags. It then runs onUpgrade from 1 to VERSION, so fresh installs
 * pass through the same per-version steps as upgraded ones.
 */
package com.peldevo.www.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peldevo.www.logical.PELDEVOLogical;

/**
 * Lazily created singleton over the FTDSDKDB database, built from PELDEVOLogical.appContext, which
 * must be set before first use.
 */
public class FTDDatabaseHelper extends SQLiteOpenHelper {
    /**
     * 数据库的名字
     */
    private static final String DBNAME = "FTDSDKDB";
    /**
     * 表名
     */
    protected static String TABLENAME = "ftdsdkdata";
    /**
     * 表名
     */
    protected static String SDKTAGS_TABLENAME = "ftdsdktags";

    /**
     * Column names shared with FTDDBUtil, whose selectDataLimit also spells header and body
     * literally.
     */
    protected static String FTDSDKDATA_FIELD_HEADER = "header";
    protected static String FTDSDKDATA_FIELD_BODY = "body";

    protected static String FTDSDKTAGS_FIELD_TAGS = "tags";

    /**
     * 数据库的版本
     */
    private static final int VERSION = 1;

    /**
     * 单例
     */
    private static FTDDatabaseHelper mHelper;

    public static FTDDatabaseHelper getInstance() {

        if (mHelper == null) {
            synchronized (FTDDatabaseHelper.class) {
                if (mHelper == null) {
                    mHelper = new FTDDatabaseHelper();
                }
            }
        }
        return mHelper;
    }

    /**
     * 构造函数，创建数据库
     */
    private FTDDatabaseHelper() {
        // 上下文，数据库名字，游标工厂，版本号
        super(PELDEVOLogical.appContext, DBNAME, null, VERSION);
    }

    /**
     * 第一次创建的时候回调此方法，并把创建表的语句提供到这里
     *
     * @param db 数据库
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 删除旧数据库
        try {
            // Context.deleteDatabase returns false when no such file exists, so fresh installs
            // pass through quietly.
            PELDEVOLogical.appContext.deleteDatabase("FOTOABLESDKDB");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String CREATETABLE = "CREATE TABLE " + TABLENAME + "(id INTEGER PRIMARY KEY AUTOINCREMENT," + FTDSDKDATA_FIELD_HEADER + " TEXT, " + FTDSDKDATA_FIELD_BODY + " TEXT)";
        db.execSQL(CREATETABLE);
        // 创建tags表
        String SDKTAGS_CREATETABLE = "CREATE TABLE " + SDKTAGS_TABLENAME + "(id INTEGER PRIMARY KEY AUTOINCREMENT," + FTDSDKTAGS_FIELD_TAGS + " TEXT)";
        db.execSQL(SDKTAGS_CREATETABLE);

        // With VERSION at 1, the loop in onUpgrade runs no steps.
        onUpgrade(db, 1, VERSION);
    }

    /**
     * 数据库版本改变的时候
     *
     * @param db         数据库
     * @param oldVersion 旧版本
     * @param newVersion 新版本
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Step i moves the schema from version i to i+1. For old 1 and new 3 it runs case 1, then
        // case 2, which falls to default.
        for (int i = oldVersion; i < newVersion; ++i) {
            switch (i) {
                case 1:
                    upgrade2Version2(db);
                    break;
                default:
                    break;
            }
        }
    }

    private void upgrade2Version2(SQLiteDatabase db) {
    }


}
