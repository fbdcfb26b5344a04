/*
 * Back-key listener for the not-found error dialog: each back-key press (key down) reports a
 * cancel for the creator's dialog type when a callback is set, and returning false lets the dialog
 * handle back as usual.
 */
package com.priritec.or.vinscan.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ErrorBackKeyListener implements DialogInterface.OnKeyListener {
    final DialogCreater creater;

    ErrorBackKeyListener(DialogCreater dialogCreater) {
        creater = dialogCreater;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (creater.callback != null) {
                creater.callback.onCancel(creater.dialogType);
            }
        }
        return false;
    }
}
