// Stand-in for Play services' GoogleApiAvailability (com.google.android.gms.common). The served client
// only reports on the device's signed Play services package, which no host here has: this stand-in
// reports Play services as present.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

	private static final GoogleApiAvailability instance = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance() {
		return instance;
	}

	public int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
