/*
 * Static Android helpers for downloaded app packages: validatePack compares an archive's package
 * name with an expected id, getDownloadFile picks a dated .apk path in the external Download
 * directory, installApp passes a file to the system installer, and startApp launches an installed
 * package. No state is shared between them.
 */
package com.privonor.playsomething.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.bellebex.core.util.StringUtil;
import com.bellebex.core.util.UrlUtil;

import java.io.File;
import java.util.Date;

public class AppMgrUtil {
	public static boolean validatePack(Context context, String appId, File file) {
		boolean result = true;
		
		PackageManager pm = context.getPackageManager();
        // Parses the archive without installing it; a null result (an unreadable or non-package
        // file) makes the method return false.
        PackageInfo pInfo = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_ACTIVITIES);
        if (pInfo != null) {
    	    ApplicationInfo aInfo = pInfo.applicationInfo;
    	    String packName = aInfo.packageName;
    	    if (appId.equals(packName)) {
        	    result = true;
        	} else {
        		result = false;
        	}
        } else {
        	result = false;
        }
        
		return result;
	}
	
	public static File getDownloadFile(String url) {
		File result = null;
        if (StringUtil.isEmpty(url)) {
			result = null;
		} else {
			String dirStr = Environment.getExternalStorageDirectory().toString() + File.separator + "Download";
			File saveDir = new File(dirStr);
			if (!saveDir.exists()) {
				saveDir.mkdirs();
			}
			
			String fileName = UrlUtil.getFileName(url);
			Date date = new Date();
			int dot = fileName.lastIndexOf(".");
			if (dot >= 0) {
				fileName = fileName.substring(0, dot);
			}
			// Date.getYear counts from 1900 and getMonth from 0, so getYear 124, getMonth 2 and
			// getDate 5 give the suffix 1240205.
			fileName = fileName + "_" + String.format("%d%02d%02d", date.getYear(), date.getMonth(), date.getDate());
			
			// Any extension is replaced by .apk, so the same URL on the same day always maps to
			// the same path.
			dirStr += File.separator + fileName + ".apk";
			result = new File(dirStr);
		}
		return result;
	}
	
	public static boolean installApp(Context context, File file) {
        boolean result = false;
        if (file != null && file.exists()) {
        	Intent intent = new Intent(Intent.ACTION_VIEW);
        	intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        	// NEW_TASK lets a non-Activity context start the installer.
        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	context.startActivity(intent);
        	result = true;
        }
		return result;
	}
	
	public static boolean startApp(Context context, String appId) {
		PackageManager pm = context.getPackageManager();
		// Null when the package is not installed or has no launchable activity, in which case
		// false is returned.
		Intent intent = pm.getLaunchIntentForPackage(appId);
		boolean result = false;
		if (intent != null) {
			context.startActivity(intent);
			result = true;
		}
		return result;
	}
}
