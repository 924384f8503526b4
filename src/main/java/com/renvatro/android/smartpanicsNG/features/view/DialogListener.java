/*
 * Callback with one untyped result; PinDialog passes the entered PIN.
 */
package com.renvatro.android.smartpanicsNG.features.view;

public interface DialogListener {
	void onFinished(Object object);
}
