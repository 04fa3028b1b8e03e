package com.bellatia.app.api;

import android.os.Bundle;
import android.os.RemoteException;

/** The SIP service as the app calls it, and the broadcasts that it sends. */
public interface ISipService {
	/** Extra "status": the registration status text, "Registered" when registered. */
	String ACTION_REGISTRATION_CHANGED = "com.bellatia.app.service.REGISTRATION_CHANGED";
	/** Extras "number" and "state": CALL_CONFIRMED or CALL_ENDED. */
	String ACTION_CALL_CHANGED = "com.bellatia.app.service.CALL_CHANGED";
	/**
	 * State values of ACTION_CALL_CHANGED. HomeSIP acts only on these two and ignores any other
	 * state.
	 */
	int CALL_CONFIRMED = 5;
	int CALL_ENDED = 6;

	/**
	 * HomeSIP never calls this; it only registers account 1 through setAccountState.
	 */
	void makeCall(String number, int accountId, Bundle options) throws RemoteException;

	/** State 1 registers the account, 0 unregisters it. */
	void setAccountState(int accountId, int state) throws RemoteException;
}
