/*
 * Back-key listener that consumes each back-key press (key down) by returning true, so the
 * dialog's own back handling never sees it; every other key, and the back key's release, returns
 * false and passes through.
 */
package com.priritec.or.vinscan.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyConsumer implements DialogInterface.OnKeyListener {
    final DialogCreater creater;

    BackKeyConsumer(DialogCreater dialogCreater) {
        creater = dialogCreater;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            return true;
        }
        return false;
    }
}
