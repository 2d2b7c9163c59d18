/*
 * Creates the five tables of guide.db on first open. When DB_VERSION rises, it drops each table
 * listed in TABLES and builds them again through onCreate.
 */
package com.privonor.playsomething.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite schema: one table per DAO. Account_ID is the Account table's rowid, so
 * AccountDao finds a saved row by "rowid=" the value insert or replace returns.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "guide.db";
	/**
	 * Raising this runs onUpgrade, which discards all stored data.
	 */
	private static final int DB_VERSION = 1;

	/**
	 * Column is quoted because COLUMN is an SQL keyword, and the drop statements need the same
	 * spelling as the create.
	 */
	private static final String[] TABLES = { "Account", "User", "Game", "\"Column\"", "Game_Favorite" };

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table Account (Account_ID integer primary key, Auth_Version integer,"
				+ " Access_Token text, Access_Secret text, Token_Expired_At integer,"
				+ " Service_Provider integer, User_ID text, Created_At integer,"
				+ " App_Key text, App_Secret text)");
		// The pair of user id and provider is the key, so the same user id under two providers
		// gives two rows.
		db.execSQL("create table User (User_ID text, Service_Provider integer, Name text,"
				+ " Screen_Name text, Profile_Image_Url text, Gender integer, Created_At integer,"
				+ " primary key (User_ID, Service_Provider))");
		db.execSQL("create table Game (App_ID text primary key, App_Name text, App_Type integer,"
				+ " Vendor text, Score_Count integer, Score_Avg real, Download_Count integer,"
				+ " Logo_Url text, Screenshot1_Url text, Screenshot2_Url text, Screenshot3_Url text,"
				+ " Screenshot4_Url text, Download_Url text, Is_Favorite integer)");
		// Column ids are unique only within one game's App_ID.
		db.execSQL("create table \"Column\" (Column_ID integer, App_ID text, Name text, Descr text,"
				+ " primary key (App_ID, Column_ID))");
		// 每个帐号保存的收藏列表，Sort_Index 保持服务器返回的顺序
		db.execSQL("create table Game_Favorite (Account_ID integer, App_ID text, Sort_Index integer,"
				+ " primary key (Account_ID, App_ID))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String table : TABLES) {
			// if exists lets this run even when a table was never created.
			db.execSQL("drop table if exists " + table);
		}
		onCreate(db);
	}
}
