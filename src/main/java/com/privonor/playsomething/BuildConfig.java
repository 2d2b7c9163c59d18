package com.privonor.playsomething;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
