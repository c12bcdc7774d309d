/*
 * Holds the app's custom permission name as a string constant.
 */
package com.zalmelix.gamebox;

public final class Manifest {
     public static final class permission {
    public static final String JPUSH_MESSAGE="com.zalmelix.gamebox.permission.JPUSH_MESSAGE";
  }
}
