/*
 * OK-button handler for the not-found error dialog; it passes the creator's dialog type and a null
 * payload to onConfirm.
 */
package com.priritec.or.vinscan.dialog;

import android.content.DialogInterface;

class ErrorConfirmListener implements DialogInterface.OnClickListener {
    final DialogCreater creater;

    ErrorConfirmListener(DialogCreater dialogCreater) {
        creater = dialogCreater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        creater.callback.onConfirm(creater.dialogType, null);
    }
}
