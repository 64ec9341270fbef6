/*
 * Holds the app's custom JPush message permission name as a single constant.
 */
package com.cyveren.myanhui;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.cyveren.myanhui.permission.JPUSH_MESSAGE";
  }
}
