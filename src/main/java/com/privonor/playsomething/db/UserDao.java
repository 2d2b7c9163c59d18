/*
 * Writes and reads rows of the User table through a database handle passed in by the caller; these
 * methods never open or close one themselves. A save replaces the row with the same user id and
 * provider, then reads it back.
 */
package com.privonor.playsomething.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bellebex.core.ServiceProvider;
import com.bellebex.core.entity.Gender;
import com.bellebex.core.entity.User;

import java.util.Date;

/**
 * Users of the stored accounts, one row per user id and service provider. AccountDao calls it
 * with its own open database.
 */
public class UserDao extends BaseDao<User> {
	private static final String TABLE = "User";

	public UserDao(Context context) {
		super(context);
	}

	public User findById(SQLiteDatabase db, String userId, ServiceProvider sp) {
		User user = null;
		Cursor cursor = db.rawQuery("select * from User where User_ID = ? and Service_Provider = ?",
				new String[] { userId, String.valueOf(sp.getSpNo()) });
		// The key is the user id and provider pair, so at most one row matches, and no match gives
		// null.
		if (cursor.moveToFirst()) {
			user = extractData(db, cursor);
		}
		cursor.close();
		return user;
	}

	@Override
	User saveOrUpdate(SQLiteDatabase db, User user) {
		if (user == null) {
			return null;
		}
		ContentValues values = new ContentValues();
		values.put("User_ID", user.getUserId());
		values.put("Service_Provider", user.getServiceProvider().getSpNo());
		values.put("Name", user.getName());
		values.put("Screen_Name", user.getScreenName());
		values.put("Profile_Image_Url", user.getProfileImageUrl());
		values.put("Gender", user.getGender().getGenderNo());
		Date createdAt = user.getCreatedAt();
		// A missing creation date is stored as the current time in milliseconds.
		values.put("Created_At", createdAt == null ? new Date().getTime() : createdAt.getTime());
		// replace removes any row with the same user id and provider before inserting, so every
		// column is overwritten.
		db.replace(TABLE, null, values);
		// Reading back returns the stored values, including a filled-in creation time.
		return findById(db, user.getUserId(), user.getServiceProvider());
	}

	@Override
	User extractData(SQLiteDatabase db, Cursor cursor) {
		User user = new User();
		user.setUserId(cursor.getString(cursor.getColumnIndex("User_ID")));
		user.setServiceProvider(ServiceProvider.getServiceProvider(
				cursor.getInt(cursor.getColumnIndex("Service_Provider"))));
		user.setName(cursor.getString(cursor.getColumnIndex("Name")));
		user.setScreenName(cursor.getString(cursor.getColumnIndex("Screen_Name")));
		user.setProfileImageUrl(cursor.getString(cursor.getColumnIndex("Profile_Image_Url")));
		int genderNo = cursor.getInt(cursor.getColumnIndex("Gender"));
		// A stored number that matches no Gender leaves the gender as the new User has it.
		for (Gender gender : Gender.values()) {
			if (gender.getGenderNo() == genderNo) {
				user.setGender(gender);
			}
		}
		user.setCreatedAt(new Date(cursor.getLong(cursor.getColumnIndex("Created_At"))));
		return user;
	}
}
