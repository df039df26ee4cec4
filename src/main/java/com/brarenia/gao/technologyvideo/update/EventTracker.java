/*
 * A singleton that collects user actions in a shared list and hands that same list to
 * UserActionUploadTask for batched upload. Each public helper calls record with a fixed action
 * name plus an optional screen id and target id. An upload starts only while the network is
 * connected and only when the pending count lands on a multiple of five. The task then removes the
 * sent batch from the list, depending on the response.
 */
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

    /**
     * Double-checked locking: the outer test skips the lock after the first call, and the inner
     * test stops two threads that both saw null from each creating an instance.
     */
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

    /**
     * Example: while online, the 5th and 10th pending actions each start an upload and the 7th
     * does not. If the 5th is recorded offline, no upload starts until the count reaches 10.
     */
    public void record(String action, String fromId, String targetId) {
        pendingActions.add(new UserActionVo(action, fromId, targetId));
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

    public void selectLesson(String fromScreen, String lessonId) {
        record("select_lesson", fromScreen, lessonId);
    }

    public void selectChapter(String fromScreen, String chapterId) {
        record("select_chapter", fromScreen, chapterId);
    }

    public void showTeacher(String fromScreen, String teacherId) {
        record("show_teacher", fromScreen, teacherId);
    }

    public void play(String fromScreen, String lessonClsId) {
        record("play", fromScreen, lessonClsId);
    }

    public void buy(String fromScreen, String lessonClsId) {
        record("buy", fromScreen, lessonClsId);
    }

    public void cancelBuy(String fromScreen, String lessonId) {
        record("cancel_buy", fromScreen, lessonId);
    }

    public void buyLesson(String fromScreen, String lessonId) {
        record("buy_lesson", fromScreen, lessonId);
    }

    public void cancelBuyLesson(String fromScreen, String lessonId) {
        record("cancel_buy_lesson", fromScreen, lessonId);
    }

}
