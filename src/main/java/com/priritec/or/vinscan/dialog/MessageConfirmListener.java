/*
 * OK-button handler for message dialogs; when a callback is set it confirms with the current
 * dialog type and a null payload, otherwise the click only dismisses the dialog.
 */
package com.priritec.or.vinscan.dialog;

import android.content.DialogInterface;

class MessageConfirmListener implements DialogInterface.OnClickListener {
    final DialogCreater creater;

    MessageConfirmListener(DialogCreater dialogCreater) {
        creater = dialogCreater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (creater.callback != null) {
            creater.callback.onConfirm(creater.dialogType, null);
        }
    }
}
