/*
 * Back-key listener for the message dialogs: on a back-key press it reports onCancel with the
 * creator's current dialog type when a callback exists, and returns false so the key still reaches
 * the dialog.
 */
package com.priritec.or.vinscan.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MessageBackKeyListener implements DialogInterface.OnKeyListener {
    final DialogCreater creater;

    MessageBackKeyListener(DialogCreater dialogCreater) {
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
