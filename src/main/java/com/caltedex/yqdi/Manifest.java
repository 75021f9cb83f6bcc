package com.caltedex.yqdi;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Mirrors the custom permission name declared in the app manifest.
     */
    public static final String START_SET_GESTURE_ACTIVITY="hycf.yqdi.permission.START_SET_GESTURE_ACTIVITY";
  }
}
