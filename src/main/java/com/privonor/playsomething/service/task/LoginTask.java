/*
 * Logs in with the given account and user, then stores the returned account both through
 * AccountDao and as the login info. On the UI thread it calls the splash activity's dismiss and
 * then either goes home or shows the error text.
 */
package com.privonor.playsomething.service.task;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bellebex.core.ApiFactory;
import com.bellebex.core.LibException;
import com.bellebex.core.ServiceProvider;
import com.bellebex.core.api.AccountService;
import com.bellebex.core.entity.Account;
import com.bellebex.core.entity.User;
import com.bellebex.core.http.auth.Authorization;
import com.privonor.playsomething.activity.SplashActivity;
import com.privonor.playsomething.common.Util;
import com.privonor.playsomething.db.AccountDao;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginTask extends AsyncTask<Void, Void, Account> {
	private Logger logger = LoggerFactory.getLogger(getClass());
	private SplashActivity mContext;
	private Account mAccount;
	private User mUser;
	private String resultMsg;
	
	public LoginTask(SplashActivity context, Account account, User user) {
		mContext = context;
		this.mAccount = account;
		mUser = user;
	}	
	
	@Override
	protected Account doInBackground(Void... params) {
		Account account = null;
		Authorization auth = new Authorization(ServiceProvider.SelfService);
		AccountService accountService = ApiFactory.getAccountService(auth);
		try {
			account = accountService.login(mAccount, mUser);
			// The user is attached before saving, so the stored account and the login info both
			// carry it.
			account.setUser(mUser);
			AccountDao accountDao = new AccountDao(mContext);
			accountDao.save(account);
			
			Util.setLoginInfo(mContext, account);

		} catch (LibException e) {
			logger.error("error", e);
			// Nulling here makes onPostExecute take the failure path even if login had already
			// returned an account and a later step threw.
			account = null;
			resultMsg = e.getErrorDescr();
		} 
		
		return account;
	}


	@Override
	protected void onPostExecute(Account result) {
		super.onPostExecute(result);
		// dismiss runs on both outcomes, before navigating or showing the toast.
		mContext.dismiss();
		if (result != null) {
			mContext.goHome();
		} else {
			Toast.makeText(mContext, resultMsg, Toast.LENGTH_LONG).show();
		}
	}



}
