package com.zaldero.MJmeihu;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
