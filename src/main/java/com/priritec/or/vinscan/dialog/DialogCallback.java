/*
 * Outcome sink for dialogs; type echoes the type each dialog was shown with.
 */
package com.priritec.or.vinscan.dialog;

public interface DialogCallback {
    void onCancel(int type);

    void onConfirm(int type, Object obj);
}
