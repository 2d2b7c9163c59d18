/*
 * Keeps Game rows in the SQLite Game table, looked up by app id. saveOrUpdate writes every field
 * with replace and returns the stored row read back by rowid; extractData maps the same columns
 * back, turning the integer Is_Favorite into a boolean.
 */
package com.privonor.playsomething.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.bellebex.core.entity.Game;

public class GameDao extends BaseDao<Game> {
    private static final String TABLE = "Game";
    public GameDao(Context context) {
        super(context);
    }

    public Game getByAppId(String appId) {
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append(TABLE);
        // String.valueOf makes a null appId the text "null", and the escaped value is quoted as a
        // literal.
        sql.append(" where App_ID =").append(DatabaseUtils.sqlEscapeString(String.valueOf(appId)));
        // Only the first matching row is returned, or null when none matches.
        return query(sql.toString());
    }

    @Override
    Game saveOrUpdate(SQLiteDatabase db, Game game) {
        if (game == null) {
            return null;
        }

        logger.debug("Save Game:{}", game);

        ContentValues values = new ContentValues();
        values.put("App_ID", game.getAppId());
        values.put("App_Name", game.getAppName());
        values.put("App_Type", game.getAppType());
        values.put("Vendor", game.getVendor());
        values.put("Score_Count", game.getScoreCount());
        values.put("Score_Avg", game.getScoreAvg());
        values.put("Download_Count", game.getDownloadCount());
        values.put("Logo_Url", game.getLogoUrl());
        values.put("Screenshot1_Url", game.getScreenshot1Url());
        values.put("Screenshot2_Url", game.getScreenshot2Url());
        values.put("Screenshot3_Url", game.getScreenshot3Url());
        values.put("Screenshot4_Url", game.getScreenshot4Url());
        values.put("Download_Url", game.getDownloadUrl());

        // ContentValues keeps the Boolean so SQLite stores it as 1 or 0, which extractData tests
        // against 1.
        values.put("Is_Favorite", game.isFavorite());
        // Replace overwrites a row that clashes on a unique constraint; the value is the new
        // rowid, or -1 on failure.
        long rowsAffected = db.replace(TABLE, null, values);

        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append(TABLE);
        // A rowid of -1 normally matches nothing, so a failed write returns null.
        sql.append(" where rowid = ").append(rowsAffected);
        return query(db, sql.toString());
    }
    
    @Override
    Game extractData(SQLiteDatabase sqLiteDatabase, Cursor cursor) {
        Game game = new Game();
        game.setAppId(cursor.getString(cursor.getColumnIndex("App_ID")));
        game.setAppName(cursor.getString(cursor.getColumnIndex("App_Name")));
        game.setAppType(cursor.getInt(cursor.getColumnIndex("App_Type")));
        game.setVendor(cursor.getString(cursor.getColumnIndex("Vendor")));
        game.setScoreCount(cursor.getInt(cursor.getColumnIndex("Score_Count")));
        // Score_Avg is read as a double to keep the fraction that an int read would drop.
        game.setScoreAvg(cursor.getDouble(cursor.getColumnIndex("Score_Avg")));
        game.setDownloadCount(cursor.getInt(cursor.getColumnIndex("Download_Count")));
        game.setLogoUrl(cursor.getString(cursor.getColumnIndex("Logo_Url")));
        game.setScreenshot1Url(cursor.getString(cursor.getColumnIndex("Screenshot1_Url")));
        game.setScreenshot2Url(cursor.getString(cursor.getColumnIndex("Screenshot2_Url")));
        game.setScreenshot3Url(cursor.getString(cursor.getColumnIndex("Screenshot3_Url")));
        game.setScreenshot4Url(cursor.getString(cursor.getColumnIndex("Screenshot4_Url")));
        game.setDownloadUrl(cursor.getString(cursor.getColumnIndex("Download_Url")));
        // Any stored value other than 1 maps to false.
        game.setIsFavorite(cursor.getInt(cursor.getColumnIndex("Is_Favorite")) == 1);
        return game;
    }
}
