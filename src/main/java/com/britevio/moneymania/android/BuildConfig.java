package com.britevio.moneymania.android;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
