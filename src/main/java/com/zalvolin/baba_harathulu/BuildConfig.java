package com.zalvolin.baba_harathulu;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
