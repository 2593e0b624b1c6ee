package com.welnofen.games.samegame;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
