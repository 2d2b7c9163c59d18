/*
 * Reads and writes Column rows of the SQLite Column table, filtered by app id; saving uses replace
 * and reads the stored row back by the rowid that replace returns.
 */
package com.privonor.playsomething.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.bellebex.core.entity.Column;
import com.bellebex.core.util.StringUtil;

import java.util.List;

public class ColumnDao extends BaseDao<Column> {
    private static final String TABLE = "Column";
    public ColumnDao(Context context) {
        super(context);
    }
    
    public List<Column> findByAppId(String appId) {
        if (StringUtil.isEmpty(appId)) {
            // An empty or null app id returns null without a query; no matches also give null.
            return null;
        }
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append(TABLE);
        // sqlEscapeString quotes the id and doubles embedded quotes, so it enters the SQL as a
        // literal.
        sql.append(" where App_ID = ").append(DatabaseUtils.sqlEscapeString(appId));
        return find(sql.toString());
    }
    
    @Override
    Column saveOrUpdate(SQLiteDatabase db, Column column) {
        if (column == null) {
            return null;
        }
        
        logger.debug("Save Column:{}", column);

        ContentValues values = new ContentValues();
        values.put("Column_ID", column.getColumnId());
        values.put("App_ID", column.getAppId());
        values.put("Name", column.getName());
        values.put("Descr", column.getDescr());
        
        // Replace deletes any row that conflicts on a unique constraint and inserts this one,
        // returning its new rowid or -1 on failure.
        long rowsAffected = db.replace(TABLE, null, values);
        
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append(TABLE);
        // Reading back by rowid returns the row as SQLite stored it; -1 normally matches nothing
        // and gives null.
        sql.append(" where rowid = ").append(rowsAffected);
        return query(db, sql.toString());
    }
    
    @Override
    Column extractData(SQLiteDatabase sqLiteDatabase, Cursor cursor) {
        Column column = new Column();
        column.setColumnId(cursor.getInt(cursor.getColumnIndex("Column_ID")));
        column.setAppId(cursor.getString(cursor.getColumnIndex("App_ID")));
        column.setName(cursor.getString(cursor.getColumnIndex("Name")));
        column.setDescr(cursor.getString(cursor.getColumnIndex("Descr")));
        return column;
    }
}
