/*
 * A two-button callback contract; implementers handle the positive and negative buttons
 * separately.
 */
package com.brarenia.gao.technologyvideo.callback;

/**
 * Buttons of a confirm dialog: onOk for the positive button, onCancel for the negative one.
 */
public interface DialogListener {

    void onOk();

    void onCancel();
}
