package com.brarenia.gao.technologyvideo.update;

import com.brarenia.gao.technologyvideo.app.JcApplication;
import com.brarenia.gao.technologyvideo.vo.UserActionVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventTracker {

    private static EventTracker instance = null;

    // recorded on the UI thread, read and trimmed by UserActionUploadTask in the background
    private static List<UserActionVo> pendingActions = Collections.synchronizedList(new ArrayList<UserActionVo>());

    private EventTracker() {

    }

    public static EventTracker getInstance() {
        if (instance == null) {
            synchronized (EventTracker.class) {
                if (instance == null) {
                    instance = new EventTracker();
                }
            }
        }
        return instance;
    }

    public void record(String action, String fromId, String targetId) {
        UserActionVo vo = new UserActionVo(action, fromId, targetId);
        pendingActions.add(vo);
        if (JcApplication.getInstance().isNetworkConnected()) {
            if (pendingActions.size() % 5 == 0) {
                new UserActionUploadTask(pendingActions).execute();
            }
        }
    }

    public void openApp() {
        record("open_app", null, null);
    }

    public void quitApp() {
        record("quit_app", null, null);
    }

    public void login() {
        record("login", null, null);
    }

    public void logout() {
        record("logout", null, null);
    }

    public void selectLesson(String lessonId, String application) {
        record("select_lesson", lessonId, application);
    }

    public void selectChapter(String chapterId, String application) {
        record("select_chapter", chapterId, application);
    }

    public void showTeacher(String chapterId, String application) {
        record("show_teacher", chapterId, application);
    }

    public void play(String chapterId, String application) {
        record("play", chapterId, application);
    }

    public void buy(String lessonId, String application) {
        record("buy", lessonId, application);
    }

    public void cancelBuy(String lessonId, String application) {
        record("cancel_buy", lessonId, application);
    }

    public void buyLesson(String lessonId, String application) {
        record("buy_lesson", lessonId, application);
    }

    public void cancelBuyLesson(String lessonId, String application) {
        record("cancel_buy_lesson", lessonId, application);
    }

}
