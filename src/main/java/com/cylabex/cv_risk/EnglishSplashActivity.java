/*
 * Shows a splash screen whose brand logos are picked from a stored country name and the language
 * passed in the launching intent. After a fixed delay it opens the calculator activity, passes the
 * same language on, and closes itself. onCreate reads the language. init sets up preferences and
 * the image views, fills the logos, schedules the delayed runnable on a Handler and colours the
 * status bar. onDestroy removes that pending runnable. setBrandImages writes to the three image
 * views, so it must run only after init has looked them up.
 */
package com.cylabex.cv_risk;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cylabex.cv_risk.utils.Preferences;

public class EnglishSplashActivity extends ActionBarActivity  {

    /**
     * Starts as an empty string and is replaced by the "currentlang" extra; the same value is
     * later put on the intent that opens the calculator.
     */
    private String lang = "";
    private Preferences prefs;
    private Context ctx;
    /* Duration of wait */
    private static int SPLASH_TIME_OUT = 4000;
    /**
     * Created in init and holds the delayed runnable; onDestroy uses it to cancel the runnable if
     * it is still waiting.
     */
    private Handler handler;
    /**
     * Which of these three views gets a background or is hidden depends on the branch matched in
     * setBrandImages; a view that no branch touches keeps what the layout gives it.
     */
    private ImageView brand_logo, brand_logo2, brand_logo3;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.englishactivity_splash);
        intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, so lang can end up null rather
            // than empty.
            lang = intent.getStringExtra("currentlang");
        } else {
            Log.e("EnglishSplashActivity", "no lang value");
        }
        // Runs after setContentView, because the findViewById calls in init only find views once
        // the layout is set.
        init();
    }


    private void init() {
        // Source of the stored "country" value read in setBrandImages.
        prefs = new Preferences(this);
        ctx = this;
        this.brand_logo = (ImageView) findViewById(R.id.brandlogoreg);
        brand_logo2 = (ImageView) findViewById(R.id.brandlogo2reg);
        brand_logo3 = (ImageView) findViewById(R.id.brandlogoreg3);
        // Called after prefs and the three views are assigned, since setBrandImages uses all of
        // them.
        setBrandImages();
        handler = new Handler();
        // The runnable runs once after SPLASH_TIME_OUT milliseconds (4000 ms, four seconds) on the
        // thread that created the handler, which here is the thread running onCreate.
        handler.postDelayed(runnable, SPLASH_TIME_OUT);
        // setStatusBarColor exists only from API 21. The FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag is
        // needed for that colour to show.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.actionbar));
        }
    }


    /**
     * Kept in a field so that onDestroy can pass this same instance to removeCallbacks.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            /* Create an intent that will start the calculator activity. */
            Intent mainIntent = new Intent(EnglishSplashActivity.this, CvriskCalculator.class);
            // Passes the language on, so the calculator gets the value this screen received.
            mainIntent.putExtra("currentlang", lang);
            EnglishSplashActivity.this.startActivity(mainIntent);
            // Called straight after startActivity so the zoom animations apply to this switch
            // between activities.
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);

            /* Finish splash activity so user cant go back to it. */
            EnglishSplashActivity.this.finish();

        }
    };

    @Override
    protected void onDestroy() {
        // Leaving before the delay ends opens nothing.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /* Picks the brand logos from the stored country name and the current language. */
    public void setBrandImages() {
        // String.valueOf makes a null lang log as the text "null" instead of throwing.
        Log.e("actual_lang", String.valueOf(lang));
        // Every branch below compares this value with equalsIgnoreCase, so letter case in the
        // stored name does not matter.
        String countryname = prefs.getString("country");
        Log.e("country_name", String.valueOf(countryname));
        // Because && binds tighter than ||, the language test applies only to the last name in
        // each condition. For example, "Uganda" matches whatever lang holds, but "Уганда" matches
        // only when lang is "en". Branches are tried in order and only the first match runs.
        if (countryname.equalsIgnoreCase("Uganda") || countryname.equalsIgnoreCase("Ouganda") || (countryname.equalsIgnoreCase("Уганда") && lang.equalsIgnoreCase("en"))) {
            brand_logo.setBackgroundResource(R.mipmap.atorfit_english);
            brand_logo2.setBackgroundResource(R.mipmap.instaclop_english);
        } else if (countryname.equalsIgnoreCase("Tanzania") || countryname.equalsIgnoreCase("Танзания") || (countryname.equalsIgnoreCase("Tanzanie") && lang.equalsIgnoreCase("en"))) {
            brand_logo.setBackgroundResource(R.mipmap.atorfit_english);
            brand_logo2.setBackgroundResource(R.mipmap.instaclop_english);
            brand_logo3.setBackgroundResource(R.mipmap.aderan_english);
        } else if (countryname.equalsIgnoreCase("Kenya") || countryname.equalsIgnoreCase("Кения") || (countryname.equalsIgnoreCase("Kenya") && lang.equalsIgnoreCase("en"))) {
            brand_logo.setBackgroundResource(R.mipmap.atorfit_english);
            brand_logo2.setBackgroundResource(R.mipmap.instaclop_english);
            brand_logo3.setBackgroundResource(R.mipmap.adernen_16);
        } else if (countryname.equalsIgnoreCase("Zambia") || countryname.equalsIgnoreCase("Замбия") || (countryname.equalsIgnoreCase("Zambie") && lang.equalsIgnoreCase("en"))) {
            brand_logo.setBackgroundResource(R.mipmap.atorfit_english);
            brand_logo2.setBackgroundResource(R.mipmap.instaclop_english);
        } else if (countryname.equalsIgnoreCase("Ghana") || countryname.equalsIgnoreCase("Гана") || (countryname.equalsIgnoreCase("Ghana") && lang.equalsIgnoreCase("en"))) {
            // For this country the first slot is hidden and its logo goes in the second slot
            // instead.
            brand_logo.setVisibility(View.INVISIBLE);
            brand_logo2.setBackgroundResource(R.mipmap.atorfit_english);
        } else if (countryname.equalsIgnoreCase("Iraq") || countryname.equalsIgnoreCase("Ирак") || (countryname.equalsIgnoreCase("Irak") && lang.equalsIgnoreCase("en"))) {
            brand_logo.setBackgroundResource(R.mipmap.atorfit_english);
            brand_logo2.setBackgroundResource(R.mipmap.rosuchol_eng);
        } else if (countryname.equalsIgnoreCase("Srilanka") || countryname.equalsIgnoreCase("Srilanka") || (countryname.equalsIgnoreCase("Srilanka") && lang.equalsIgnoreCase("en"))) {
            // Only the second and third slots are set here; the first keeps its layout default.
            brand_logo2.setBackgroundResource(R.mipmap.instaclop_english);
            brand_logo3.setBackgroundResource(R.mipmap.aderan_english);
        } else if (countryname.equalsIgnoreCase("Nigeria") || countryname.equalsIgnoreCase("Nigeria") || (countryname.equalsIgnoreCase("Нигерия") && lang.equalsIgnoreCase("en"))) {
            // The second slot is hidden and the logo is shown in the third slot.
            brand_logo2.setVisibility(View.INVISIBLE);
            brand_logo3.setBackgroundResource(R.mipmap.atorfit_english);
        } else if (countryname.equalsIgnoreCase("Kazakhstan") || countryname.equalsIgnoreCase("Uzbekistan") || countryname.equalsIgnoreCase("Kazakhstan") || countryname.equalsIgnoreCase("Uzbekistan") || countryname.equalsIgnoreCase("Казахстан") || (countryname.equalsIgnoreCase("Узбекистан") && lang.equalsIgnoreCase("ru"))) {
            // The Russian-language images are used for this group. Here the "ru" check applies
            // only to the last name in the condition.
            brand_logo.setBackgroundResource(R.mipmap.atorfit_russian);
            brand_logo2.setBackgroundResource(R.mipmap.instaclop_75_russian);
        } else if (countryname.equalsIgnoreCase("Kyrgyzstan") || countryname.equalsIgnoreCase("Kirghizistan") || (countryname.equalsIgnoreCase("Киргизия") && lang.equalsIgnoreCase("ru"))) {
            brand_logo.setVisibility(View.INVISIBLE);
            brand_logo2.setBackgroundResource(R.mipmap.instaclop_75_russian);
        } else if (countryname.equalsIgnoreCase("Turkmenistan") || countryname.equalsIgnoreCase("Туркменистан") || (countryname.equalsIgnoreCase("Turkménistan") && lang.equalsIgnoreCase("ru"))) {
            // Uses a different pair of Russian-language images from the group above.
            brand_logo.setBackgroundResource(R.mipmap.amaday_at_russian);
            brand_logo2.setBackgroundResource(R.mipmap.instaclop_plus_russian);
        } else if (countryname.equalsIgnoreCase("Ivory Coast") || countryname.equalsIgnoreCase("Togo") || countryname.equalsIgnoreCase("Benin") || countryname.equalsIgnoreCase("Burkinafaso") || countryname.equalsIgnoreCase("Mali") || countryname.equalsIgnoreCase("Cameroon") || countryname.equalsIgnoreCase("Congo") || countryname.equalsIgnoreCase("Gabon") || countryname.equalsIgnoreCase("Côte d'Ivoire") || countryname.equalsIgnoreCase("Aller") || countryname.equalsIgnoreCase("Bénin") || countryname.equalsIgnoreCase("Burkina Faso") || countryname.equalsIgnoreCase("Mali") || countryname.equalsIgnoreCase("Cameroun") || countryname.equalsIgnoreCase("Congo") || countryname.equalsIgnoreCase("Gabon") || countryname.equalsIgnoreCase("Кот-д'Ивуар") || countryname.equalsIgnoreCase("Того") || countryname.equalsIgnoreCase("Бенин") || countryname.equalsIgnoreCase("Буркина-Фасо") || countryname.equalsIgnoreCase("Мали") || countryname.equalsIgnoreCase("Камерун") || countryname.equalsIgnoreCase("Конго") || (countryname.equalsIgnoreCase("Габон") && lang.equalsIgnoreCase("fr"))) {
            // A long list of names in several scripts all lead to the French-language pair. The
            // "fr" check applies only to the final name.
            brand_logo.setBackgroundResource(R.mipmap.atorfit_french);
            brand_logo2.setBackgroundResource(R.mipmap.rasgil_french);
        } else if (countryname.equalsIgnoreCase("Senegal") || countryname.equalsIgnoreCase("Guinee") || countryname.equalsIgnoreCase("Mauritania") || countryname.equalsIgnoreCase("Niger") || countryname.equalsIgnoreCase("Tchad") || countryname.equalsIgnoreCase("Sénégal") || countryname.equalsIgnoreCase("Guinée") || countryname.equalsIgnoreCase("Mauritanie") || countryname.equalsIgnoreCase("Niger") || countryname.equalsIgnoreCase("Tchad") || countryname.equalsIgnoreCase("Сенегал") || countryname.equalsIgnoreCase("Гвинея") || countryname.equalsIgnoreCase("Мавритания") || countryname.equalsIgnoreCase("Нигер") || countryname.equalsIgnoreCase("Чад") && lang.equalsIgnoreCase("fr")) {
            brand_logo.setBackgroundResource(R.mipmap.amaday_french);
            brand_logo2.setBackgroundResource(R.mipmap.atorfit_french);
        }
    }

}
