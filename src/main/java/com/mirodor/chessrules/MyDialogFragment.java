package com.mirodor.chessrules;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Confirmation dialog that forwards its button clicks to a ResetScoreDialogListener.
 */
public final class MyDialogFragment extends DialogFragment {

	private String mMessage;
	
	/* Receiver of the dialog's button events.
	 * Each method passes the DialogFragment in case the host needs to query it. */
	public interface ResetScoreDialogListener {
		public void onDialogPositiveClick(DialogFragment dialog);
		public void onDialogNegativeClick(DialogFragment dialog);
	}
	
	// Use this instance of the interface to deliver action events
	ResetScoreDialogListener mListener;

	 
	/**
	 * The message goes into the arguments Bundle so it survives the fragment being recreated. A
	 * value set through a constructor or field would be lost.
	 */
	public static MyDialogFragment newInstance(String message) {
		MyDialogFragment f = new MyDialogFragment();

        // Supply the message as an argument.
        Bundle args = new Bundle();
        args.putString("message", message);
        f.setArguments(args);

        return f;
    }
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		mMessage = getArguments().getString("message");
		
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(mMessage)
		   .setPositiveButton(R.string.dialog_reset, new DialogInterface.OnClickListener() {
		       // Both buttons call mListener, which the host must set before the dialog is shown,
		       // or the click throws a NullPointerException.
		       public void onClick(DialogInterface dialog, int id) {
		           // Send the positive button event back to the listener
		           mListener.onDialogPositiveClick(MyDialogFragment.this);
		       }
		   })
		   .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int id) {
		           // Send the negative button event back to the listener
		           mListener.onDialogNegativeClick(MyDialogFragment.this);
		       }
		   });
		
		// Create the AlertDialog object and return it
		return builder.create();
	}

}
