/*
 * Parses a server JSON reply off the main thread into a Response and hands it, with the request's
 * Json tag, to the listener on the UI thread. Build it with the three-argument constructor, set
 * the listener, then call start. doInBackground only handles REGISTER, reading the integer "code"
 * and string "message" fields. Any other tag, or a parse error, yields a null Response.
 */
package com.cylabex.cv_risk.server;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cylabex.cv_risk.utils.Preferences;
import com.cylabex.cv_risk.utils.Response;

import org.json.JSONObject;

public class JsonParser extends AsyncTask<String, Void, Response>{
	
	public OnParsingCompletionListener listener;
	private Json type;
	private String json = "";
	private Preferences prefs;
	
	Context ctx;
	
	public JsonParser() {}
	
	public JsonParser(Context ctx) {
		this.ctx = ctx;
	}
	
	public JsonParser(Context ctx, Json type, String json) {
		this.ctx = ctx;
		this.type = type;
		this.json = json;
		prefs = new Preferences(this.ctx);
	}
	
	public void start() {
		// Runs on the shared thread pool instead of the default serial executor, so parsing can
		// overlap other AsyncTasks.
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	public void stop() {
		cancel(true);
	}
	
	public void setOnParsingCompletionListener(OnParsingCompletionListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Response doInBackground(String... params) {
		Response response = null;
		try {
			switch(type) {				
				case REGISTER:
					response = registerPageDetails();
					break;
			}		
		} catch(Exception e) {
			Log.e("JSON PARSER", e.getMessage().toString());
		}		
		return response;
	}
	
	@Override
	protected void onPostExecute(Response response) {
		super.onPostExecute(response);
		// Called on the UI thread, so the listener must be set before start.
		listener.onParsingCompletion(response, type);		
	}
	
	private Response registerPageDetails() throws Exception {
		JSONObject job = new JSONObject(json);
		
		Response response = new Response();
		response.code = job.getInt("code");
		response.message = job.getString("message");
		return response;		
	}
}
