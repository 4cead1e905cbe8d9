package com.mirodor.chessrules;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
