/*
 * Keeps at most one progress dialog in a static field. Showing a new dialog closes the previous
 * one. Closing takes no reference, and scheduleDismiss can be called from any thread because it
 * posts to the main thread.
 */
package com.brarenia.gao.technologyvideo.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One progress dialog at a time, kept in a static field so scheduleDismiss needs no argument.
 */
public class LoadingDialog {

    private static ProgressDialog dialog;

    public static void showProgress(Context context, String message) {
        // Closes any dialog left open, so two dialogs never stack.
        dismiss(dialog);
        dialog = ProgressDialog.show(context, null, message);
    }

    /**
     * Dismisses the dialog shown now on the main thread; nothing happens when none is showing.
     */
    public static void scheduleDismiss() {
        // The field is cleared before the post, so a showProgress that runs before the posted task
        // cannot have its new dialog closed by that task.
        final ProgressDialog current = dialog;
        dialog = null;
        if (current != null) {
            // The dismiss is posted to the main looper, so background request callbacks can call
            // this.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dismiss(current);
                }
            });
        }
    }

    private static void dismiss(ProgressDialog d) {
        // The window may already be gone when its activity has finished.
        try {
            // Checked inside the try, because isShowing or dismiss on a window whose activity has
            // finished can throw.
            if (d != null && d.isShowing()) {
                d.dismiss();
            }
        } catch (IllegalArgumentException e) {
        }
    }
}
