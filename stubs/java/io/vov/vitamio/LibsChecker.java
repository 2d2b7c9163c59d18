/*
 * Stand-in for Vitamio's LibsChecker. The stand-in player hands on to Android's own MediaPlayer,
 * which needs no native libraries of its own, so checkVitamioLibs always answers true.
 */
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

	public static boolean checkVitamioLibs(Activity activity) {
		return true;
	}
}
