/*
 * Asks the user to confirm registration with two checkboxes before moving on. Both boxes share one
 * listener that dispatches on view id. Ticking the first stores the "registeruser" flag and
 * replaces this screen with Disclaimer, while ticking the second just closes the screen.
 */
package com.cylabex.cv_risk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.cylabex.cv_risk.utils.Preferences;

public class CheckRegisteration extends ActionBarActivity implements CompoundButton.OnCheckedChangeListener {

    private boolean register_read;
    private Preferences prefs;
    private CheckBox ch_yes, ch_no;

    private String lang1 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registerationcheck);
        init();
    }

    private void init() {
        prefs = new Preferences(this);
        ch_yes = (CheckBox) findViewById(R.id.checkBox1);
        ch_no = (CheckBox) findViewById(R.id.checkBox2);
        register_read = prefs.getBoolean("login");
        ch_yes.setOnCheckedChangeListener(this);
        ch_no.setOnCheckedChangeListener(this);
    }

    /**
     * Fires on both checking and unchecking, so yes() and no() read each box's state again
     * themselves instead of using isChecked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.checkBox1:
                yes();
                break;
            case R.id.checkBox2:
                no();
                break;
            default:
                break;

        }
    }

    private void yes() {
        if (ch_yes.isChecked()) {
            prefs.setBoolean("registeruser", true);
            startActivity(new Intent(this, Disclaimer.class));
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            // finish() takes this screen off the back stack, so Back from Disclaimer does not
            // return here.
            finish();

        } else {

            // Reached when the first box is unticked again, to remind the user that confirmation
            // is required.
            Toast.makeText(getApplicationContext(),
                    R.string.registercheck, Toast.LENGTH_LONG).show();

        }
    }

    private void no() {
        if (ch_no.isChecked()) {
            finish();
        }
    }
}
