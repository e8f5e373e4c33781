/*
 * Shows the disclaimer once, after the registration check. Accepting it stores the
 * "disclaimer_read" flag and replaces this screen with Registration, which is where
 * SplashActivity routes a registered user who has read the disclaimer.
 */
package com.cylabex.cv_risk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.cylabex.cv_risk.utils.Key;
import com.cylabex.cv_risk.utils.Preferences;

public class Disclaimer extends ActionBarActivity implements View.OnClickListener {

    private Preferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        prefs = new Preferences(this);
        findViewById(R.id.accept).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        prefs.setBoolean(Key.DISCLAIMER, true);
        startActivity(new Intent(this, Registration.class));
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        finish();
    }
}
