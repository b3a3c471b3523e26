// Stand-in for the Firebase Realtime Database client's DataSnapshot (com.google.firebase.database):
// a copy of one subtree of the stand-in's in-memory tree.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DataSnapshot {

	private final JsonElement value;

	DataSnapshot(JsonElement value) {
		this.value = value;
	}

	/** Null where nothing is stored, else the stored value mapped onto the class. */
	public <T> T getValue(Class<T> valueType) {
		if (value == null) {
			return null;
		}
		return new Gson().fromJson(value, valueType);
	}
}
