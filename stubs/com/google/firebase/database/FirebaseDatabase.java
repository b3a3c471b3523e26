// Stand-in for the Firebase Realtime Database client (com.google.firebase.database, not served to
// this build, and no such server can be had here): one in-memory JSON tree for the whole process.
package com.google.firebase.database;

import com.google.gson.JsonObject;

public class FirebaseDatabase {

	private static FirebaseDatabase instance;

	final JsonObject root = new JsonObject();

	private FirebaseDatabase() {
	}

	public static synchronized FirebaseDatabase getInstance() {
		if (instance == null) {
			instance = new FirebaseDatabase();
		}
		return instance;
	}

	/** Takes a slash-separated path from the root of the tree. */
	public DatabaseReference getReference(String path) {
		return new DatabaseReference(this, path);
	}
}
