/*
 * Builds and shows the app's dialogs from one DialogFragment, choosing the dialog by an integer
 * type. Callers first call attach to supply the Context and FragmentManager, then showCheckDialog
 * or showMessageDialog, which store the type, the data or message and the callback in fields and
 * call show. The framework then calls onCreateDialog, which switches on the stored type and calls
 * the matching create method. Each dialog gets listener objects holding this fragment, which read
 * callback and dialogType when the user confirms, cancels or presses back.
 */
package com.priritec.or.vinscan.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritec.or.vinscan.R;
import com.priritec.or.vinscan.model.BaseModel;
import com.priritec.or.vinscan.model.Vin;

public class DialogCreater extends DialogFragment {
    /**
     * Read by the listener classes at click or back-press time, so it must be set before the
     * dialog is shown.
     */
    DialogCallback callback = null;
    /**
     * Set only by attach; the create methods and the show calls build from it, so attach must run
     * before any show.
     */
    private Context context = null;
    private FragmentManager fragmentManager = null;

    /**
     * Model for the check dialog; createCheckDialog casts it to Vin.
     */
    private BaseModel data = null;
    /**
     * Text for the stored-message dialog, set by showMessageDialog.
     */
    private String message = "";
    /**
     * Selects the builder in onCreateDialog and is echoed back to the callback by the listeners.
     */
    int dialogType = 0;

    private Dialog dialog = null;

    public DialogCreater() {
        super();
    }

    public void attach(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Does nothing while this fragment already has a dialog, so a second request is dropped rather
     * than replacing it; showMessageDialog dismisses the existing dialog instead.
     */
    public void showCheckDialog(DialogCallback callback, int dialogType, BaseModel data) {
        if (getDialog() != null) {
            return;
        }
        this.dialogType = dialogType;
        this.data = data;
        try {
            // Any exception from show, including one from a null context, is printed and
            // swallowed, so the caller gets no sign of failure.
            this.callback = callback;
            show(fragmentManager,
                    context.getString(R.string.dialog_fragment_tag));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AlertDialog createCheckDialog() {
        DialogInterface.OnClickListener confirmListener =
                new CheckConfirmListener(this);
        DialogInterface.OnClickListener cancelListener =
                new CheckCancelListener(this);
        DialogInterface.OnKeyListener backKeyListener =
                new CheckBackKeyListener(this);

        // Requires data to be a Vin; any other model type throws ClassCastException here.
        Vin vinObj = (Vin) data;
        StringBuffer msg = new StringBuffer();
        // The message puts year and make on the first line, then model, sub-model and engine each
        // on a line of their own.
        msg.append(vinObj.getYear()).append(" ").append(vinObj.getMake()).append("\n").append(vinObj.getModel())
                .append("\n").append(vinObj.getSubModel())
                .append("\n").append(vinObj.getEngine());

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.dialog_check_title);
        builder.setMessage(msg.toString());
        builder.setPositiveButton(R.string.btn_ok, confirmListener);
        builder.setNegativeButton(R.string.dialog_cancel_btn, cancelListener);
        AlertDialog dialog = builder.create();
        // Touching outside does not dismiss it, so the user leaves only by the two buttons or
        // back, each of which goes through a listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(backKeyListener);
        return dialog;
    }

    public void showMessageDialog(DialogCallback callback, int dialogType,
                                  String msg) {
        try {
            // An existing dialog is dismissed first so the new message takes its place.
            if (getDialog() != null) {
                dismiss();
            }
            this.dialogType = dialogType;
            // Read later by createStoredMessageDialog when the type is 10005 or 10008.
            this.message = msg;
            this.callback = callback;
            show(fragmentManager,
                    context.getString(R.string.dialog_fragment_tag));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public AlertDialog createErrorDialog() {
        DialogInterface.OnClickListener confirmListener = new ErrorConfirmListener(this);
        DialogInterface.OnKeyListener backKeyListener = new ErrorBackKeyListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Fixed not-found text with a line break before and after; there is no negative button, so
        // the user leaves by OK or back.
        builder.setMessage("\n"
                + context.getString(R.string.dialog_message_error_not_found) + "\n");
        builder.setPositiveButton(R.string.btn_ok, confirmListener);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(backKeyListener);
        return dialog;
    }

    private Dialog createMessageDialog(String title, String msg) {
        DialogInterface.OnClickListener confirmListener =
                new MessageConfirmListener(this);
        DialogInterface.OnKeyListener backKeyListener =
                new MessageBackKeyListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Adds a line break before and after msg, so "X" is shown as "\nX\n".
        builder.setMessage("\n" + msg + "\n");
        builder.setPositiveButton(R.string.btn_ok, confirmListener);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(backKeyListener);

        return dialog;
    }

    public Dialog createNoNetworkDialog() {
        String title = context.getString(R.string.dialog_title);
        String message = context.getString(R.string.dialog_message_no_network);
        return createMessageDialog(title, message);
    }

    /**
     * Uses the message stored by the last showMessageDialog call.
     */
    public Dialog createStoredMessageDialog() {
        return createMessageDialog(context.getString(R.string.dialog_title), message);
    }

    public Dialog createProgressDialog(Context context) {
        DialogInterface.OnKeyListener backKeyListener =
                new BackKeyConsumer(this);
        View v = LayoutInflater.from(context).inflate(R.layout.cus_progress, null);
        ImageView iv = (ImageView) v.findViewById(R.id.progress);
        // Expects the progress image's drawable to be an AnimationDrawable; the animation is
        // started here, before the dialog is shown.
        AnimationDrawable drawable = (AnimationDrawable) iv.getDrawable();
        drawable.start();
        final Dialog dialog = new Dialog(context, R.style.progress_dialog);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        // Not cancelable, and back is consumed by BackKeyConsumer, so the user cannot close it and
        // no callback is reached from this dialog.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(backKeyListener);
        return dialog;
    }

    private Dialog createVinInputDialog() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.input_vin_page, null);
        EditText vin_input = (EditText) view.findViewById(R.id.vin_input);
        TextView vinLen = (TextView) view.findViewById(R.id.input_lenght);
        // Counter text has the form "<length>/<limit string>"; VinLengthWatcher rewrites it in the
        // same form after each edit.
        vinLen.setText(vin_input.getText().length()
                + "/" + this.getString(R.string.dialog_vin_input_limit));
        TextWatcher textWatcher = new VinLengthWatcher(this, vinLen, vin_input);
        vin_input.addTextChangedListener(textWatcher);

        // The confirm listener holds the EditText and reads its text only when OK is tapped.
        DialogInterface.OnClickListener confirmListener = new VinInputConfirmListener(this, vin_input);
        DialogInterface.OnClickListener cancelListener = new VinInputCancelListener(this);

        DialogInterface.OnKeyListener backKeyListener =
                new BackKeyListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setPositiveButton(R.string.btn_ok, confirmListener);
        builder.setNegativeButton(R.string.dialog_cancel_btn, cancelListener);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(backKeyListener);
        return dialog;
    }

    /**
     * Runs after show, so the fields set by the show methods are already in place. Mapping: 10001
     * check, 10002 error, 10003 no-network, 10005 and 10008 stored message, 10006 progress, 10009
     * VIN input; any other value falls back to the fragment's default dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        switch (dialogType) {
            case 10002:
                dialog = createErrorDialog();
                return dialog;

            case 10003:
                dialog = createNoNetworkDialog();
                return dialog;

            case 10006:
                dialog = createProgressDialog(context);
                return dialog;

            case 10001:
                dialog = createCheckDialog();
                return dialog;

            case 10009:
                dialog = createVinInputDialog();
                return dialog;

            case 10005:
                dialog = createStoredMessageDialog();
                return dialog;

            case 10008:
                dialog = createStoredMessageDialog();
                return dialog;
            default:
                return super.onCreateDialog(savedInstanceState);
        }
    }

    /**
     * Dismisses the shown dialog the way the dialog's own dismissal does, so the fragment's
     * removal is committed even after the activity has saved its state.
     */
    public void dismissAllowingStateLoss() {
        // Does nothing when this fragment has no dialog.
        if (getDialog() != null) {
            onDismiss(getDialog());
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Both show methods above go through this override to the plain DialogFragment.show.
        super.show(manager, tag);
    }
}
