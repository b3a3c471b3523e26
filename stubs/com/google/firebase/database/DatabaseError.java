// Stand-in for the Firebase Realtime Database client's DatabaseError (com.google.firebase.database).
// The in-memory stand-in never fails a read, so it hands none on.
package com.google.firebase.database;

public class DatabaseError {

	private final String message;

	public DatabaseError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
