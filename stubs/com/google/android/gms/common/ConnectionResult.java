// Stand-in for Play services' ConnectionResult (com.google.android.gms.common): Play services is a
// device service that no host here has.
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SUCCESS = 0;
}
