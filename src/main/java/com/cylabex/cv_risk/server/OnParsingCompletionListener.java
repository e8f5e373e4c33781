/*
 * Receives JsonParser's result, which is null on failure, with the request's Json tag.
 */
package com.cylabex.cv_risk.server;

import com.cylabex.cv_risk.utils.Response;

public interface OnParsingCompletionListener {
	public void onParsingCompletion(Response response, Json type);
}
