package com.privonor.playsomething.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bellebex.core.entity.Game;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite games saved per account, in the order they were saved. The games themselves are
 * rows of the Game table, written through GameDao.
 */
public class GameFavoriteDao extends BaseDao<Game> {
	private static final String TABLE = "Game_Favorite";
	private GameDao gameDao;

	public GameFavoriteDao(Context context) {
		super(context);
		gameDao = new GameDao(context);
	}

	/**
	 * Replaces the list saved for the account.
	 */
	public void saveFavoriteList(long accountId, List<Game> gameList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(TABLE, "Account_ID = ?", new String[] { String.valueOf(accountId) });
			for (int i = 0; i < gameList.size(); i++) {
				Game game = gameList.get(i);
				saveOrUpdate(db, game);
				ContentValues values = new ContentValues();
				values.put("Account_ID", accountId);
				values.put("App_ID", game.getAppId());
				values.put("Sort_Index", i);
				db.insert(TABLE, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * The list saved for the account, in order; empty when none is saved.
	 */
	public List<Game> findByAccount(long accountId) {
		List<Game> gameList = new ArrayList<Game>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select g.* from Game g join Game_Favorite f on g.App_ID = f.App_ID"
				+ " where f.Account_ID = ? order by f.Sort_Index", new String[] { String.valueOf(accountId) });
		while (cursor.moveToNext()) {
			gameList.add(extractData(db, cursor));
		}
		cursor.close();
		db.close();
		return gameList;
	}

	@Override
	Game saveOrUpdate(SQLiteDatabase db, Game game) {
		return gameDao.saveOrUpdate(db, game);
	}

	@Override
	Game extractData(SQLiteDatabase db, Cursor cursor) {
		return gameDao.extractData(db, cursor);
	}
}
