/*
 * Back-key listener for the VIN input dialog: on a back-key press it reports a cancel with the
 * creator's current dialog type, if a callback is set, then returns false so the dialog still
 * applies its default back handling.
 */
package com.priritec.or.vinscan.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final DialogCreater creater;

    BackKeyListener(DialogCreater dialogCreater) {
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
