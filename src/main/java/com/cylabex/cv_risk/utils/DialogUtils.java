/*
 * A full-screen translucent dialog with no title bar. It shows the custom_progressbar layout with
 * a message in its textView1 view, set at construction or later through setText.
 */
package com.cylabex.cv_risk.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.cylabex.cv_risk.R;

public class DialogUtils extends Dialog {

	public DialogUtils(Context context, String string) {
		super(context, android.R.style.Theme_Translucent);
		// requestWindowFeature has to come before setContentView, or the window rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_progressbar);
		TextView tv = (TextView) findViewById(R.id.textView1);	
		tv.setText(string);
	}
	public DialogUtils(Context context) {
		super(context, android.R.style.Theme_Translucent);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_progressbar);
	}

	public void setText(String str)
	{
		TextView tv = (TextView) findViewById(R.id.textView1);	
		tv.setText(str);
	}
}
