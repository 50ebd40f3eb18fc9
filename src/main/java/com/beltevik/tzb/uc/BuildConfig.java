package com.beltevik.tzb.uc;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
