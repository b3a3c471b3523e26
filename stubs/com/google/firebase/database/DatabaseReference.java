// Stand-in for the Firebase Realtime Database client's DatabaseReference (com.google.firebase.database):
// a path into the in-memory tree of the stand-in FirebaseDatabase. Values are stored as Gson maps them.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {

	private final FirebaseDatabase database;
	private final List<String> path = new ArrayList<>();

	DatabaseReference(FirebaseDatabase database, String path) {
		this.database = database;
		for (String segment : path.split("/")) {
			if (!segment.isEmpty()) {
				this.path.add(segment);
			}
		}
	}

	public DatabaseReference child(String name) {
		return new DatabaseReference(database, String.join("/", path) + "/" + name);
	}

	/** Replaces whatever is stored at this path with the value's fields; null removes it. */
	public void setValue(Object value) {
		JsonObject parent = database.root;
		for (String segment : path.subList(0, path.size() - 1)) {
			JsonElement next = parent.get(segment);
			if (next == null || !next.isJsonObject()) {
				next = new JsonObject();
				parent.add(segment, next);
			}
			parent = next.getAsJsonObject();
		}
		String last = path.get(path.size() - 1);
		if (value == null) {
			parent.remove(last);
		} else {
			parent.add(last, new Gson().toJsonTree(value));
		}
	}

	/** Delivers what is stored here, on the main thread, once this call has returned. */
	public void addListenerForSingleValueEvent(final ValueEventListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onDataChange(new DataSnapshot(stored()));
			}
		});
	}

	private JsonElement stored() {
		JsonElement node = database.root;
		for (String segment : path) {
			if (!node.isJsonObject()) {
				return null;
			}
			node = node.getAsJsonObject().get(segment);
			if (node == null) {
				return null;
			}
		}
		return node.deepCopy();
	}
}
