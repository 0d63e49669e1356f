package com.zenlador.biocare;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
