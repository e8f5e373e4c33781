/*
 * Shows a localized advice page in a WebView, with a fixed citation line beneath it. The language
 * code arrives as the "currentlang" extra from the screen that starts it. onCreate must read it
 * before init() runs, because init() chooses the bundled HTML asset from it.
 */
package com.cylabex.cv_risk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;

import com.cylabex.cv_risk.utils.Preferences;

public class AdviceActivity extends AppCompatActivity {

    String lang;
    private Intent intent;
    private WebView wv1;
    private Context ctx;
    private Preferences prefs;
    private TextView tv_reference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);

        intent = getIntent();
        lang = intent.getStringExtra("currentlang");

        init();
    }

    public void init() {
        Log.e("actual_langadvice", String.valueOf(lang));
        prefs = new Preferences(this);
        tv_reference = (TextView) findViewById(R.id.textbott);
        // The citation goes through Html.fromHtml, so any markup added to this string is rendered
        // rather than shown literally.
        tv_reference.setText(Html.fromHtml("D'Agostino RB Sr, Vasan RS, Pencina MJ, et. al. General Cardiovascular Risk Profile for Use in Primary Care. The Framingham Heart Study. Circulation. 2008 Jan 22."));

        // The page is drawn on a transparent background and brought in front of its sibling views,
        // so it shows over the activity's own layout.
        wv1 = (WebView) findViewById(R.id.webView1advice);
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.setBackgroundColor(Color.TRANSPARENT);
        wv1.setInitialScale(120);
        wv1.setScrollContainer(true);
        wv1.bringToFront();
        wv1.setScrollbarFadingEnabled(true);
        wv1.setVerticalScrollBarEnabled(true);
        wv1.setHorizontalScrollBarEnabled(true);
        wv1.getSettings().setJavaScriptEnabled(false);
        wv1.getSettings().setUseWideViewPort(true);
        // Matching ignores case, so "EN" or "Fr" also select a page. A code other than en, fr or
        // ru loads nothing and leaves the WebView blank.
        if (lang.equalsIgnoreCase("en")) {
            wv1.loadUrl("file:///android_asset/html.html");
        } else if (lang.equalsIgnoreCase("fr")) {

            wv1.loadUrl("file:///android_asset/french.html");
        }

        else if (lang.equalsIgnoreCase("ru")) {
            Log.e("russian", lang);
            wv1.loadUrl("file:///android_asset/russian.html");

        }

    }
}
