/*
 * Negative-button handler for the VIN input dialog; it reports onCancel with the creator's current
 * dialog type, and does nothing more when no callback is set.
 */
package com.priritec.or.vinscan.dialog;

import android.content.DialogInterface;

class VinInputCancelListener implements DialogInterface.OnClickListener {
    final DialogCreater creater;

    VinInputCancelListener(DialogCreater dialogCreater) {
        creater = dialogCreater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (creater.callback != null) {
            creater.callback.onCancel(creater.dialogType);
        }
    }
}
