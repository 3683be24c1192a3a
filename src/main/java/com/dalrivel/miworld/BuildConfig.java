package com.dalrivel.miworld;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
