/*
 * Receives ServerTask's raw reply body, which is empty on any failure, with its Json tag.
 */
package com.cylabex.cv_risk.server;

public interface OnServerTaskCompletionListener {
	public void onServerTaskCompletion(String json, Json type);
}
