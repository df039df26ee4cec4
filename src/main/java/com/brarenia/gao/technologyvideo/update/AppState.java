/*
 * Process-wide login flags held in static fields. They are not persisted, so they reset when the
 * process restarts.
 */
package com.brarenia.gao.technologyvideo.update;

public class AppState {

    public static String loginMobile;

    public static boolean mobileLoggedIn;
}
