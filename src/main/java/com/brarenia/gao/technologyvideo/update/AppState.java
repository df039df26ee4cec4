package com.brarenia.gao.technologyvideo.update;

public class AppState {

    public static String stateMessage;

    public static boolean storageFull;
}
