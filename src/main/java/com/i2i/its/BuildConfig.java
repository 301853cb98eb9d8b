package com.i2i.its;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
