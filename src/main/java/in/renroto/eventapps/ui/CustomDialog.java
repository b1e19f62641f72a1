/*
 * newInstance stores the entries in the arguments and keeps the listener on the instance;
 * onCreateDialog builds an item-list AlertDialog from those entries, and a tap passes the tapped
 * position to setValue as the dialog closes.
 */
package in.renroto.eventapps.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import in.renroto.eventapps.interfaces.SpinnerDialogInterface;
import in.renroto.eventapps.utils.Constants;

/**
 * Lists the given entries and hands the index of the picked one to the SpinnerDialogInterface.
 */
public class CustomDialog extends DialogFragment {

    /**
     * Set only by newInstance and not kept in the arguments, so the dialog needs creating through
     * newInstance.
     */
    private SpinnerDialogInterface mSpinnerDialogInterface;

    public static CustomDialog newInstance(SpinnerDialogInterface spinnerDialogInterface, String[] array) {
        CustomDialog dialog = new CustomDialog();
        dialog.mSpinnerDialogInterface = spinnerDialogInterface;
        Bundle args = new Bundle();
        args.putStringArray(Constants.DATA_KEY_CUSTOM_DIALOG, array);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setItems(getArguments().getStringArray(Constants.DATA_KEY_CUSTOM_DIALOG), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSpinnerDialogInterface.setValue(which);
                    }
                })
                .create();
    }
}
