/*
 * Shows the dialog_pin layout and compares the typed text with the PIN stored in AppGlobalData. On
 * a match it dismisses itself first and then gives the PIN to the listener. Otherwise it sets the
 * pin_error text on the field and stays open.
 */
package com.renvatro.android.smartpanicsNG.features.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.renvatro.android.smartpanicsNG.R;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;

/**
 * Asks for the user's PIN; OK with the stored PIN closes it and calls the listener.
 */
public class PinDialog extends Dialog {

	public PinDialog(Context context, final DialogListener listener) {
		super(context);
		setContentView(R.layout.dialog_pin);
		final EditText pinField = findViewById(R.id.pinField);
		findViewById(R.id.pinOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pin = pinField.getText().toString();
				// When no PIN is stored, getPin() is null and equals is false, so every entry
				// fails.
				if (pin.equals(RenvaTroApplication.getAppGlobalData().getPin())) {
					dismiss();
					listener.onFinished(pin);
				} else {
					pinField.setError(getContext().getString(R.string.pin_error));
				}
			}
		});
	}
}
