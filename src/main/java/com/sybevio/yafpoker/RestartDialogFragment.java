/*
 * Asks for confirmation, with the restart_game message and yes and no buttons, before the game
 * starts over, and reports which button was pressed to the activity it is attached to. onAttach
 * keeps the activity as the listener that the handlers from onCreateDialog call; an activity that
 * doesn't implement RestartDialogListener fails there with a ClassCastException.
 */
package com.sybevio.yafpoker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Dialogo che chiede conferma prima di ricominciare la partita.
 */
public class RestartDialogFragment extends DialogFragment {

    /** L'activity che mostra il dialogo riceve la risposta. */
    public interface RestartDialogListener {
        public void onDialogPositiveClick(DialogFragment dialog);
        public void onDialogNegativeClick(DialogFragment dialog);
    }

    private RestartDialogListener m_listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // L'activity deve implementare l'interfaccia
        m_listener = (RestartDialogListener) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.restart_game)
               .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       m_listener.onDialogPositiveClick(RestartDialogFragment.this);
                   }
               })
               .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       // Each handler runs before the AlertDialog dismisses itself, so the
                       // listener need not close the dialog.
                       m_listener.onDialogNegativeClick(RestartDialogFragment.this);
                   }
               });
        return builder.create();
    }
}
