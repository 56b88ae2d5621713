package com.obvetor.reedhuabai;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
