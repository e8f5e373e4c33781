/*
 * Shows a splash layout, applies a font setup and, from API 21 on, a status bar colour. After a
 * two-second delay it sends the user to a next screen chosen from three saved flags. The Handler
 * posts the routing Runnable, and onDestroy removes that same Runnable from it. Every route calls
 * finish, so the splash does not stay on the back stack. setLocale switches the resource
 * configuration to a language and country pair without saving it.
 */
package com.cylabex.cv_risk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.cylabex.cv_risk.utils.CustomFont;
import com.cylabex.cv_risk.utils.Preferences;
import com.cylabex.cv_risk.utils.Utils;

import java.util.Locale;

public class SplashActivity extends ActionBarActivity {
    private Preferences prefs;

    private Context ctx;

    /**
     * Delay in milliseconds before the routing Runnable runs.
     */
    private static int SPLASH_TIME_OUT = 2000;
    /**
     * Kept in a field so onDestroy can cancel the same pending post.
     */
    private Handler handler;
    private int versioncodecurrent = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        init();
    }

    private void init() {
        prefs = new Preferences(this);

        ctx = this;
        new CustomFont().initiateFontUniversally(this);
        handler = new Handler();
        // prefs is already set at this point, and the Runnable reads it when it fires.
        handler.postDelayed(runnable, SPLASH_TIME_OUT);

        if (Build.VERSION.SDK_INT >= 21) {

            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.actionbar));
        }


        // Read from the app's package data and written to the log at startup.
        versioncodecurrent = Utils.getVersionCode(ctx);
        Log.e("version code", String.valueOf(versioncodecurrent));

    }

    public void setLocale(String localeCode, String inter) {
        Locale myLocale = new Locale(localeCode, inter);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    // Routes to the next screen according to the saved registration and disclaimer state
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            boolean registeruser = prefs.getBoolean("registeruser");
            boolean disclaimer_read = prefs.getBoolean("disclaimer_read");
            boolean register_read = prefs.getBoolean("login");
            // Checked in order. A registered user who has read the disclaimer but lacks the
            // "login" flag goes to Registration. A registered user without the disclaimer goes to
            // Disclaimer. Anyone with both the disclaimer and login flags, registered or not, goes
            // on to EnglishSplashActivity. Any other mix, such as all three flags false, goes to
            // CheckRegisteration.
            if (registeruser == true && disclaimer_read == true && register_read == false) {

                Intent mainIntent = new Intent(SplashActivity.this, Registration.class);
                startActivity(mainIntent);
                overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);

                finish();
            } else if (registeruser == true && disclaimer_read == false) {

                startActivity(new Intent(SplashActivity.this, Disclaimer.class));
                overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);

                finish();

            } else if (disclaimer_read == true && register_read == true) {


                String lang = prefs.getString("lang");
                Log.d("loclaspalsh", prefs.getString("lang"));
                    // Every language value opens EnglishSplashActivity with the saved code as
                    // "currentlang"; the branches differ only in what they log.
                    if (lang.equalsIgnoreCase("fr")) {

                    Intent mainIntent = new Intent(SplashActivity.this, EnglishSplashActivity.class);
                    mainIntent.putExtra("currentlang",lang);
                    startActivity(mainIntent);
                    overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                    finish();

                } else if (lang.equalsIgnoreCase("ru") || lang.equalsIgnoreCase("RU")) {

                    Intent mainIntent = new Intent(SplashActivity.this, EnglishSplashActivity.class);
                    mainIntent.putExtra("currentlang",lang);
                    startActivity(mainIntent);
                    overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                    finish();

                    Log.e("lang_disclamer", String.valueOf(lang));
                } else {
                    Log.e("lang_disclamer", String.valueOf(lang));

                    Intent mainIntent = new Intent(SplashActivity.this, EnglishSplashActivity.class);
                    mainIntent.putExtra("currentlang",lang);
                    startActivity(mainIntent);
                    overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                    finish();


                }


            } else {
                startActivity(new Intent(SplashActivity.this, CheckRegisteration.class));
                overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);

                finish();
            }

        }
    };

    @Override
    protected void onDestroy() {
        // Leaving before the delay ends opens nothing.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

}
