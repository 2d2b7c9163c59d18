/*
 * Static helpers that read this app's own package data (version name and code, a manifest
 * meta-data value, the public key of its first signing certificate) and store or read a login
 * token in a private SharedPreferences file. setLoginInfo writes the token string that
 * getAuthorization later reads back from the same file and key.
 */
package com.privonor.playsomething.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.bellebex.core.ServiceProvider;
import com.bellebex.core.entity.Account;
import com.bellebex.core.http.auth.Authorization;
import com.bellebex.core.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Util {
	private static Logger logger = LoggerFactory.getLogger(Util.class);
	
	private static String PREFERENCE_NAME = "PREFERENCE_WSM";
	private static String PREFERENCE_KEY_ACCESS_TOKEN = "PREFERENCE_KEY_ACCESS_TOKEN";

	
	public static String getVersionName(Context context) {
		String versionName = null;
		// A null context or a failed lookup leaves the result null.
		if (context != null) {
			try {
				String packageName = context.getPackageName();
				versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				logger.debug(e.getMessage(), e);
			}
		}
		return versionName;
	}
	
	public static int getVersionCode(Context context) {
		// Falls back to 0 when the context is null or the lookup fails.
		int versionCode = 0;
		if (context != null) {
			try {
				String packageName = context.getPackageName();
				versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				logger.debug(e.getMessage(), e);
			}
		}
		return versionCode;
	}
	
	public static String getApplicationMetaData(Context context, String metaDataName) {
		String metaDataValue = null;
		// An empty name or null context returns null without touching the package manager.
		if (context == null || StringUtil.isEmpty(metaDataName)) {
			return metaDataValue;
		}
		
		String packageName = context.getPackageName();
		try {
			ApplicationInfo appInfo
						= context.getPackageManager()
								.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			Object obj = appInfo.metaData.get(metaDataName);
			if (obj != null) {
				// Meta-data values may be numbers or booleans, so toString turns any of them into
				// text.
				metaDataValue = obj.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			logger.debug(e.getMessage(), e);
		}
	
		return metaDataValue;
	}
	
	
	public static Authorization getAuthorization(Context context) {
		if (context == null) {
			return null;
		}
		// A fresh Authorization is built on each call; its token is null when nothing has been
		// stored yet.
		Authorization auth = new Authorization(ServiceProvider.SelfService);
		SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		String accessToken = sp.getString(PREFERENCE_KEY_ACCESS_TOKEN, null);
		auth.setAccessToken(accessToken);
		return auth;
	}
	
	public static void setLoginInfo(Context context, Account account) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The stored value joins account id and token, so account 42 with token "abc" stores
		// "42_abc", and getAuthorization hands that whole string back as the access token.
		editor.putString(PREFERENCE_KEY_ACCESS_TOKEN, account.getAccountId() + "_" + account.getAccessToken());
		// commit writes synchronously, so a getAuthorization that follows sees the new value.
		editor.commit();
	}
	
	public static PublicKey getPublicKey(Context context) {
		PublicKey publicKey = null;
		String packageName = context.getPackageName();
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			// Only the first signature is used; it is decoded as an X.509 certificate to get the
			// key.
			Signature sign = packageInfo.signatures[0];
			byte[] signArray = sign.toByteArray();
			CertificateFactory certFactory 
						= CertificateFactory.getInstance("X.509");
			ByteArrayInputStream inputStream
						= new ByteArrayInputStream(signArray);
			X509Certificate cert = (X509Certificate) certFactory.generateCertificate(inputStream);
			publicKey = cert.getPublicKey();
		} catch (PackageManager.NameNotFoundException e) {
			// Either failure is logged and the method returns null.
			logger.error("error", e);
		} catch (CertificateException e) {
			logger.error("error", e);
		}
		return publicKey;
	}
}
