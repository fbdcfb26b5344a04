/*
 * Negative-button handler for the check dialog that reports a cancel, tagged with the creator's
 * current dialog type, to the callback when one is set.
 */
package com.priritec.or.vinscan.dialog;

import android.content.DialogInterface;

class CheckCancelListener implements DialogInterface.OnClickListener {
    final DialogCreater creater;

    CheckCancelListener(DialogCreater dialogCreater) {
        creater = dialogCreater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (creater.callback != null) {
            creater.callback.onCancel(creater.dialogType);
        }
    }

}
