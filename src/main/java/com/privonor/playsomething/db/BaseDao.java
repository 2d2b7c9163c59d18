/*
 * Base for the SQLite DAOs: each subclass maps rows with extractData and writes with saveOrUpdate,
 * while this class opens a database from its own DBHelper, runs raw SQL and closes it. The public
 * methods open and close a database per call; the package-private overloads take an open database
 * and leave it open, so subclasses can chain reads and writes on one handle.
 */
package com.privonor.playsomething.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseDao<T> {
    protected DBHelper dbHelper;
    protected Logger logger;
    protected Context context;
    
    public BaseDao(Context context) {
        if (context == null) {
            // Fails fast, before a DBHelper is created with the context.
            throw new NullPointerException("context should not be null");
        }
        this.context = context;
        this.dbHelper = new DBHelper(context);
        this.logger = LoggerFactory.getLogger(this.getClass());
    }
    
    public T save(T t) {
        if (t == null) {
            return null;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The database is closed after saveOrUpdate, so the returned object must already be fully
        // read.
        T result = this.saveOrUpdate(db, t);
        db.close();
        return result;
    }
    
    /**
     * Paged query; pageIndex starts at 1.
     */
    protected List<T> find(String sql, int pageIndex, int pageSize) {
        // Page 3 with size 20 gives offset 40; a pageIndex of 0 would give a negative offset.
        int offset = (pageIndex - 1) * pageSize;
        StringBuilder pagingSql = new StringBuilder();
        // Wrapping as a subquery lets sql carry its own order by and still take limit and offset.
        pagingSql.append("select * from (").append(sql).append(")");
        pagingSql.append(" limit ").append(pageSize).append(" offset ").append(offset);
        return find(pagingSql.toString());
    }
    
    protected List<T> find(String sql) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        List<T> tList = find(db, sql);
        db.close();
        return tList;
    }
    
    List<T> find(SQLiteDatabase db, String sql) {
        logger.debug("SQLiteDatabase Query: {}", sql);
        List<T> resultList = null;
        Cursor cursor = db.rawQuery(sql, null);
        // Null, not an empty list, is returned when no row matches.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                resultList = new ArrayList<T>();
                do {
                    resultList.add(extractData(db, cursor));
                } while (cursor.moveToNext());
            }
            
            cursor.deactivate();
            cursor.close();
        }
        return resultList;
    }
    
    public T query(String sql) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        T t = query(db, sql);
        db.close();
        return t;
    }
    
    T query(SQLiteDatabase db, String sql) {
        T rowBean = null;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only the first row is mapped; any others are ignored.
                rowBean = extractData(db, cursor);
            }
            cursor.deactivate();
            cursor.close();
        }
        return rowBean;
    }
    
    abstract T extractData(SQLiteDatabase db, Cursor cursor);
    abstract T saveOrUpdate(SQLiteDatabase db, T t);
}
