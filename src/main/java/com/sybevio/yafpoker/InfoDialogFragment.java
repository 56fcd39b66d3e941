/*
 * Shows the dialog_info layout in an alert with a single ok button, whose press is reported to the
 * attached activity through InfoDialogListener's positive method. The handler uses the listener
 * stored by onAttach, so attachment must come before the button can be pressed.
 */
package com.sybevio.yafpoker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Dialogo con le informazioni sull'applicazione.
 */
public class InfoDialogFragment extends DialogFragment {

    /** L'activity che mostra il dialogo riceve la risposta. */
    public interface InfoDialogListener {
        public void onDialogPositiveClick(DialogFragment dialog);
        public void onDialogNegativeClick(DialogFragment dialog);
    }

    /**
     * Held from onAttach; null until then.
     */
    private InfoDialogListener m_listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // L'activity deve implementare l'interfaccia
        m_listener = (InfoDialogListener) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated without a parent, so the view joins only the alert's hierarchy.
        builder.setView(getActivity().getLayoutInflater().inflate(R.layout.dialog_info, null))
               .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       m_listener.onDialogPositiveClick(InfoDialogFragment.this);
                   }
               });
        return builder.create();
    }
}
