/*
 * Keeps the VIN input dialog's length counter in step with the field: after each edit it rewrites
 * the counter as the field's length, a slash, and the limit string from resources. The other two
 * TextWatcher hooks are left empty.
 */
package com.priritec.or.vinscan.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.priritec.or.vinscan.R;

class VinLengthWatcher implements TextWatcher {

    final DialogCreater dialogCreater;
    private final TextView vinLen;
    private final EditText vinInput;

    VinLengthWatcher(DialogCreater dialogCreater, TextView vinLen, EditText vinInput) {
        this.dialogCreater = dialogCreater;
        this.vinLen = vinLen;
        this.vinInput = vinInput;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts from the field itself; after five characters are typed, the counter reads "5/"
        // followed by the limit text. getString goes through the fragment, which must still be
        // attached.
        vinLen.setText(vinInput.getText().length() + "/"
                + dialogCreater.getString(R.string.dialog_vin_input_limit));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
