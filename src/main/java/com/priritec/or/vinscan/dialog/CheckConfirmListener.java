/*
 * Positive-button handler for the check dialog; it passes the creator's current dialog type and a
 * null payload to the callback's onConfirm.
 */
package com.priritec.or.vinscan.dialog;

import android.content.DialogInterface;

class CheckConfirmListener implements DialogInterface.OnClickListener {
    final DialogCreater creater;

    CheckConfirmListener(DialogCreater dialogCreater) {
        creater = dialogCreater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        creater.callback.onConfirm(creater.dialogType, null);
    }

}
