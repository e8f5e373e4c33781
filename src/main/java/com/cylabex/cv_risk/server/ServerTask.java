/*
 * Sends one HTTP POST off the main thread and delivers the reply body as a string, with the Json
 * tag, to the listener on the UI thread. The chosen constructor sets entityFlag: 0 posts with no
 * body, 1 attaches a form-encoded entity and 2 attaches a multipart one. The no-argument and
 * context-only constructors leave the flag at -1, which also attaches no body. Set the listener,
 * then call start. A non-200 status, a missing body or an exception each yield an empty string.
 */
package com.cylabex.cv_risk.server;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class ServerTask extends AsyncTask<String, Void, String> {

	/**
	 * Both limits are 60000 ms, one minute each: one for connecting and one for waiting on data.
	 */
	public static final int CONNECTION_TIMEOUT = 60000, SOCKET_TIMEOUT = 60000;

	public OnServerTaskCompletionListener listener;

	private Json type;
	private int entityFlag = -1;
	private UrlEncodedFormEntity entity;
	private MultipartEntity multiEntity;
	private String url;

	Context ctx;

	public ServerTask() {
	}

	public ServerTask(Context ctx) {
		this.ctx = ctx;
	}

	public ServerTask(Context ctx, String url, Json type) {
		this.ctx = ctx;
		this.url = url;
		this.type = type;
		this.entityFlag = 0;
	}
	
	public ServerTask(Context ctx, String url, UrlEncodedFormEntity entity, Json type) {
		this.ctx = ctx;
		this.url = url;
		this.entity = entity;
		this.type = type;
		this.entityFlag = 1;	
	}
	
	public ServerTask(Context ctx, String url, MultipartEntity multiEntity, Json type) {
		this.ctx = ctx;
		this.url = url;
		this.multiEntity = multiEntity;
		this.type = type;
		this.entityFlag = 2;	
	}
	
	public void start() {
		// Uses the default serial executor, unlike JsonParser.start, which uses the thread pool.
		execute(url);	
	}
	
	public void stop() {
		cancel(true);
	}
	
	public void setOnServerTaskCompletionListener(OnServerTaskCompletionListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... arg0) {
		String response = "";				
		try {
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);

			HttpClient httpClient = new DefaultHttpClient(httpParams);
			HttpPost httpPost = new HttpPost(url);		
			
			switch(entityFlag) {
			case 1:
				if(entity != null) httpPost.setEntity(entity);
				break;
				
			case 2:
				if(multiEntity != null) httpPost.setEntity(multiEntity);
				break;
			}
			
			HttpResponse httpResponse = httpClient.execute(httpPost);

			// Only status 200 counts as success; any other status, such as 201 or 404, logs and
			// leaves response empty.
			if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null) {
					response = EntityUtils.toString(httpEntity);
					Log.d("response", response);
				}
			} else {
				Log.e("Server Task", "HTTP Response is Null");
			}
			
		} catch (Exception e) {
			Log.e("Server BG Task", "request failed", e);
		} 			
		return response;
	}


	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		// Passes the same Json tag back, so one listener can route several kinds of request.
		listener.onServerTaskCompletion(result, type);
	}
}
