package com.velderex.manvsmosquito;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
