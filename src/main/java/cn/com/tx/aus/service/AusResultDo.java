/*
 * Server reply that Gson fills by field name, so the JSON keys must be "error" and "resut".
 * Network failures produce error true with a null payload.
 */
package cn.com.tx.aus.service;

import com.google.gson.JsonElement;

public class AusResultDo {
	private boolean error;
	private JsonElement resut;

	public AusResultDo(boolean error, JsonElement resut) {
		this.error = error;
		this.resut = resut;
	}

	public boolean isError() {
		return error;
	}

	public JsonElement getResut() {
		return resut;
	}
}
