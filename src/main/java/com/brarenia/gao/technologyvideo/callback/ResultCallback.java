/*
 * Two overloads report one job's outcome: a result code with either a data object or a message
 * text.
 */
package com.brarenia.gao.technologyvideo.callback;

/**
 * Result of an asynchronous job: the data path and the message path. A bare null argument picks
 * the String overload, so callers write (Object) null to reach the data path.
 */
public interface ResultCallback {

    void onResult(int code, Object data);

    void onResult(int code, String msg);
}
