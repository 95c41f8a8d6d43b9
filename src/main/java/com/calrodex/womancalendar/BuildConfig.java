package com.calrodex.womancalendar;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
