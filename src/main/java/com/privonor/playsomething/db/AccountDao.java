/*
 * Stores Account rows in the SQLite Account table, with the linked User kept through a UserDao.
 * Saving writes the user first, then looks for a row with the same service provider number and
 * user id: if one exists its id is reused and the row replaced, otherwise a new row is inserted,
 * and the stored row is read back by rowid. Reading a row rebuilds the Account and fetches its
 * User from the same open database, falling back to a bare User when none is stored.
 */
package com.privonor.playsomething.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.bellebex.core.ServiceProvider;
import com.bellebex.core.entity.Account;
import com.bellebex.core.entity.User;

import java.util.Date;
import java.util.List;

public class AccountDao extends BaseDao<Account> {
    private static final String TABLE = "Account";
    /**
     * Used both to save an account's user and to load it while rows are extracted.
     */
    private UserDao userDao;
    public AccountDao(Context context) {
        super(context);
        userDao = new UserDao(context);
    }
    
    public Account add(Account account) {
        // Null in, null out; otherwise save opens the database, runs saveOrUpdate and returns the
        // row as read back.
        return account == null ? null : save(account);
    }
    
    public int delete(Account account) {
        if (account == null) {
            // -1 signals a null argument; otherwise the count of deleted rows is returned.
            return -1;
        }
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        
        StringBuilder whereClause = new StringBuilder();
        long accountId = account.getAccountId();
        // A positive id deletes that one row; an unset id (0 or below) instead deletes by provider
        // number and quoted user id.
        if (accountId > 0L) {
            whereClause.append(" Account_ID = ").append(account.getAccountId());
        } else {
            whereClause.append(" Service_Provider = ").append(account.getServiceProviderNo());
            whereClause.append(" and User_Id = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(account.getUserId())));
        }
        return sqLiteDatabase.delete(TABLE, whereClause.toString(), null);
    }

    public int deleteAll() {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        int rowsAffected = sqLiteDatabase.delete(TABLE, null, null);
        return rowsAffected;
    }

    
    public List<Account> findAll() {
        StringBuilder sql = new StringBuilder();
        sql.append("select * from Account order by Created_At asc");
        // Oldest first; null rather than an empty list when the table is empty.
        return find(sql.toString());
    }
    
    public Account findById(long accountId) {
        StringBuilder sql = new StringBuilder();
        sql.append("select * from Account where Account_ID = ").append(accountId);
        return query(sql.toString());
    }
    
    /**
     * Package-private and takes an already open database, so it can run inside another DAO's work
     * without that handle being closed.
     */
    Account findByUser(SQLiteDatabase sqLiteDatabase, User user) {
        StringBuilder sql = new StringBuilder();
        sql.append(" select * from Account where User_Id = ");
        sql.append(DatabaseUtils.sqlEscapeString(String.valueOf(user.getUserId())));
        sql.append(" and Service_Provider = ");
        sql.append(user.getServiceProvider().getSpNo());
        return query(sqLiteDatabase, sql.toString());
    }
    
    public boolean isExists(ServiceProvider sp, String userId) {
        StringBuilder sql = new StringBuilder();
        sql.append(" select * from Account where User_Id = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(userId)));
        sql.append(" and Service_Provider = ").append(sp.getSpNo());
        // Any matching row counts; the extracted account itself is discarded.
        Account oldAccount = query(sql.toString());
        if (oldAccount != null) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Maps one cursor row to an Account, passing the caller's database on to UserDao for the user
     * lookup.
     */
    @Override
    Account extractData(SQLiteDatabase sqLiteDatabase, Cursor cursor) {
        Account account = new Account();
        long accountId = cursor.getLong(cursor.getColumnIndex("Account_ID"));
        account.setAccountId(accountId);
        
        int authVersion = cursor.getInt(cursor.getColumnIndex("Auth_Version"));
        account.setAuthVersion(authVersion);
        
        String accessToken = cursor.getString(cursor.getColumnIndex("Access_Token"));
        String accessSecret = cursor.getString(cursor.getColumnIndex("Access_Secret"));
        
        account.setAccessToken(accessToken);
        account.setAccessSecret(accessSecret);
        
        long tokenExpiredAt = cursor.getLong(cursor.getColumnIndex("Token_Expired_At"));
        // Save writes -1 for no expiry, so only positive values become a date and the field stays
        // unset otherwise.
        if (tokenExpiredAt > 0L) {
            account.setTokenExpiredAt(new Date(tokenExpiredAt));
        }
        
        long time = cursor.getLong(cursor.getColumnIndex("Created_At"));
        account.setCreatedAt(new Date(time));
        
        String consumerKey = cursor.getString(cursor.getColumnIndex("App_Key"));
        String consumerSecret = cursor.getString(cursor.getColumnIndex("App_Secret"));
        account.setAppKey(consumerKey);
        account.setAppSecret(consumerSecret);
        
        int spNo = cursor.getInt(cursor.getColumnIndex("Service_Provider"));
        ServiceProvider sp = ServiceProvider.getServiceProvider(spNo);
        account.setServiceProvider(sp);
        String userId = cursor.getString(cursor.getColumnIndex("User_ID"));
        User user = userDao.findById(sqLiteDatabase, userId, sp);
        // With no stored user, a minimal User is built that also uses the id as its screen name.
        if (user == null) {
            user = new User();
            user.setUserId(userId);
            user.setScreenName(userId);
            user.setServiceProvider(sp);
        }
        account.setUser(user);
        return account;
    }
    
    @Override
    Account saveOrUpdate(SQLiteDatabase db, Account account) {
        
        if (account == null) {
            return null;
        }
        logger.debug("Save Account:{}", account);
        ContentValues values = new ContentValues();
        values.put("Account_ID", account.getAccountId());
        values.put("Auth_Version", account.getAuthVersion());
        values.put("Access_Token", account.getAccessToken());
        values.put("Access_Secret", account.getAccessSecret());
        
        Date tokenExpiredAt = account.getTokenExpiredAt();
        long tokenExpiredAtTime;
        if (tokenExpiredAt == null) {
            // -1 marks a missing expiry and is the value extractData skips.
            tokenExpiredAtTime = -1L;
        } else {
            tokenExpiredAtTime = tokenExpiredAt.getTime();
        }
        
        values.put("Token_Expired_At", tokenExpiredAtTime);
        values.put("Service_Provider", account.getServiceProviderNo());
        values.put("User_ID", account.getUserId());
        
        long createdAtTime;
        Date createdAt = account.getCreatedAt();
        if (createdAt == null) {
            // Accounts without a creation date get the current time, which findAll then sorts by.
            createdAtTime = new Date().getTime();
        } else {
            createdAtTime = createdAt.getTime();
        }
        values.put("Created_At", createdAtTime);
        // String.valueOf stores a null key or secret as the text "null".
        values.put("App_Key", String.valueOf(account.getAppKey()));
        values.put("App_Secret", String.valueOf(account.getAppSecret()));
        
        if (account.getUser() != null) {
            // The user is written first, through the same database handle.
            userDao.saveOrUpdate(db, account.getUser());
        }

        long rowsAffected;
        StringBuilder sql = new StringBuilder();
        sql.append(" select * from Account where User_Id = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(account.getUserId())));
        sql.append(" and Service_Provider = ").append(account.getServiceProviderNo());
        // Looks up by the same provider and user pair that delete and isExists use.
        Account oldAccount = query(db, sql.toString());
        if (oldAccount != null) {
            // reuse the stored id so the replace overwrites the existing row
            account.setAccountId(oldAccount.getAccountId());

            values.put("Account_ID", account.getAccountId());
            rowsAffected = db.replace(TABLE, null, values);
        } else {
            // Insert returns the new rowid, or -1 on failure.
            rowsAffected = db.insert(TABLE, null, values);
        }

        sql.delete(0, sql.length());
        // rowsAffected holds the rowid from replace or insert, not a count, so this reads back the
        // stored row; -1 normally matches no row and yields null.
        sql.append("select * from Account where rowid=" + rowsAffected);
        return query(db, sql.toString());
    }
}
