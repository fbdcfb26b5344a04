/*
 * OK-button handler for the VIN input dialog that passes the entered text to the callback as the
 * confirm payload.
 */
package com.priritec.or.vinscan.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

class VinInputConfirmListener implements DialogInterface.OnClickListener {
    final DialogCreater creater;
    private final EditText vinInput;

    VinInputConfirmListener(DialogCreater dialogCreater, EditText vinInput) {
        creater = dialogCreater;
        this.vinInput = vinInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (creater.callback != null) {
            // The payload is the field's text with leading and trailing whitespace removed, so "
            // ABC  " arrives as "ABC"; it is read at click time, not when the dialog was built.
            creater.callback.onConfirm(
                    creater.dialogType, vinInput.getText().toString().trim());
        }
    }
}
