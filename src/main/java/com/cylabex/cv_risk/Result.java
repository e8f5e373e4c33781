/*
 * Shows the outcome of a risk calculation passed in through the launching intent, and places logo
 * images chosen from the saved country and language. onCreate reads the "risk", "risk_category"
 * and "currentlang" extras into fields. It then calls init, which binds the views, fills the two
 * result text views, sets a fixed reference text and calls setBrandImages; that method needs the
 * Preferences instance init creates first. The advice button passes the same language code on to
 * AdviceActivity, and setLocale saves a language code and switches the resource configuration to
 * it.
 */
package com.cylabex.cv_risk;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylabex.cv_risk.utils.Preferences;

import java.util.Locale;

public class Result extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Up to three logo slots; setBrandImages fills some of them per country and hides the first in
     * some cases, and any slot a branch does not touch keeps the layout's default.
     */
    private ImageView brand_logo,brand_logo2,brand_logo3;
    private Button bt_advice;
    private Intent intent;
    private TextView tv_message, tv_message_1, tv_reference, tv_reftitle;
    /**
     * Copied from intent extras in onCreate and shown by init; risk_category is the figure
     * displayed with a percent sign.
     */
    String risk = "", risk_category = "";
    /**
     * Language code from the "currentlang" extra; it selects logo variants and is handed on to
     * AdviceActivity.
     */
    String lang="";
    private Preferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result);
        // The extras are read before init because init and setBrandImages use these fields.
        intent = getIntent();
        risk = intent.getStringExtra("risk");
        risk_category = intent.getStringExtra("risk_category");
        lang = intent.getStringExtra("currentlang");

        Log.e("risk", String.valueOf(risk));
        Log.e("riskcat", String.valueOf(risk_category));

        init();

    }

    /**
     * Must run after setContentView, since every findViewById here looks in the result layout.
     */
    public void init() {

        bt_advice = (Button) findViewById(R.id.login2);
        bt_advice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Sends the language code along so the advice screen receives the same code this
                // screen got.
                Intent adviceIntent = new Intent(Result.this, AdviceActivity.class);
                adviceIntent.putExtra("currentlang",lang);
                startActivity(adviceIntent);
                overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);

            }});

        // Created before setBrandImages, which reads the saved country from it.
        prefs = new Preferences(Result.this);
        Log.e("lang result page", String.valueOf(lang));
        tv_message_1 = (TextView) findViewById(R.id.h1_display_number_count);
        tv_message = (TextView) findViewById(R.id.h2_display_number_count);

        // Both texts are set only when neither value equals the empty string; otherwise the
        // layout's own text stays. For example, a risk_category of "12" shows as "12%". Both
        // values go through Html.fromHtml, so any HTML tags in them are rendered rather than
        // shown.
        if (!"".equals(risk) && !"".equals(risk_category)) {
            tv_message_1.setText(Html.fromHtml(risk_category+"%"));
            tv_message.setText(Html.fromHtml(risk));
        }
        tv_reference = (TextView) findViewById(R.id.textbott);
        tv_reftitle = (TextView) findViewById(R.id.reftetext);
        tv_reference.setText(Html.fromHtml("D'Agostino RB Sr, Vasan RS, Pencina MJ, et. al. General Cardiovascular Risk Profile for Use in Primary Care. The Framingham Heart Study. Circulation. 2008 Jan 22."));
        brand_logo = (ImageView) findViewById(R.id.brandlogo);
        brand_logo2 = (ImageView) findViewById(R.id.brandlogo2);
        brand_logo3 = (ImageView) findViewById(R.id.brandlogo3);
        setBrandImages();
    }


    /**
     * Compares the saved "country" preference, ignoring case, against English, French and Russian
     * spellings; the first matching branch wins, and if none matches no logo is changed. Because
     * && binds tighter than ||, each language test joins only the name just before it, so most
     * names match whatever lang holds. For example, with country "Kenya" and lang "fr" the Kenya
     * branch still sets all three logos.
     */
    public void setBrandImages() {
        Log.e("actual_lang", String.valueOf(lang));
        String countryname = prefs.getString("country");
        Log.e("country_name", String.valueOf(countryname));
        if (countryname.equalsIgnoreCase("Uganda") || (countryname.equalsIgnoreCase("Ouganda")) || (countryname.equalsIgnoreCase("Уганда") && lang.equalsIgnoreCase("en"))) {
            brand_logo.setBackgroundResource(R.mipmap.atorfit_english);
            brand_logo2.setBackgroundResource(R.mipmap.instaclop_english);
        } else if (countryname.equalsIgnoreCase("Tanzania") || (countryname.equalsIgnoreCase("Танзания")) || (countryname.equalsIgnoreCase("Tanzanie") && lang.equalsIgnoreCase("en"))) {
            brand_logo.setBackgroundResource(R.mipmap.atorfit_english);
            brand_logo2.setBackgroundResource(R.mipmap.instaclop_english);
            brand_logo3.setBackgroundResource(R.mipmap.aderan_english);
        } else if (countryname.equalsIgnoreCase("Kenya") || (countryname.equalsIgnoreCase("Кения")) || (countryname.equalsIgnoreCase("Kenya") && lang.equalsIgnoreCase("en"))) {
            brand_logo.setBackgroundResource(R.mipmap.atorfit_english);
            brand_logo2.setBackgroundResource(R.mipmap.instaclop_english);
            brand_logo3.setBackgroundResource(R.mipmap.adernen_16);
        } else if (countryname.equalsIgnoreCase("Zambia") || (countryname.equalsIgnoreCase("Замбия")) || (countryname.equalsIgnoreCase("Zambie") && lang.equalsIgnoreCase("en"))) {
            brand_logo.setBackgroundResource(R.mipmap.atorfit_english);
            brand_logo2.setBackgroundResource(R.mipmap.instaclop_english);
        } else if (countryname.equalsIgnoreCase("Ghana") || (countryname.equalsIgnoreCase("Гана")) || (countryname.equalsIgnoreCase("Ghana") && lang.equalsIgnoreCase("en"))) {
            // For Ghana the first slot is made invisible rather than given an image, and the
            // second slot shows the image most other branches put first.
            brand_logo.setVisibility(View.INVISIBLE);
            brand_logo2.setBackgroundResource(R.mipmap.atorfit_english);
        }else  if(countryname.equalsIgnoreCase("Iraq") || (countryname.equalsIgnoreCase("Ирак")) || (countryname.equalsIgnoreCase("Irak") && lang.equalsIgnoreCase("en"))){
            brand_logo.setBackgroundResource(R.mipmap.atorfit_english);
            brand_logo2.setBackgroundResource(R.mipmap.rosuchol_eng);
        }else if(countryname.equalsIgnoreCase("Srilanka") || countryname.equalsIgnoreCase("Srilanka") ||(countryname.equalsIgnoreCase("Srilanka") && lang.equalsIgnoreCase("en"))){
            // This branch sets only the second and third slots, so the first keeps its layout
            // default.
            brand_logo2.setBackgroundResource(R.mipmap.instaclop_english);
            brand_logo3.setBackgroundResource(R.mipmap.aderan_english);
        }else if(countryname.equalsIgnoreCase("Nigeria") || countryname.equalsIgnoreCase("Nigeria") ||(countryname.equalsIgnoreCase("Нигерия") && lang.equalsIgnoreCase("en"))){
            // Nigeria hides the first slot and puts in the third slot the image most other
            // branches place first.
            brand_logo.setVisibility(View.INVISIBLE);
            brand_logo3.setBackgroundResource(R.mipmap.atorfit_english);
        }else if (countryname.equalsIgnoreCase("Kazakhstan") || countryname.equalsIgnoreCase("Uzbekistan") || countryname.equalsIgnoreCase("Kazakhstan") || countryname.equalsIgnoreCase("Uzbekistan") || (countryname.equalsIgnoreCase("Казахстан") || (countryname.equalsIgnoreCase("Узбекистан")) && lang.equalsIgnoreCase("ru"))) {
            brand_logo.setBackgroundResource(R.mipmap.atorfit_russian);
            brand_logo2.setBackgroundResource(R.mipmap.instaclop_75_russian);
        } else if (countryname.equalsIgnoreCase("Kyrgyzstan") || (countryname.equalsIgnoreCase("Kirghizistan")) || (countryname.equalsIgnoreCase("Киргизия") && lang.equalsIgnoreCase("ru") && lang.equalsIgnoreCase("Ru"))) {
            brand_logo.setVisibility(View.INVISIBLE);
            brand_logo2.setBackgroundResource(R.mipmap.instaclop_75_russian);
        } else if (countryname.equalsIgnoreCase("Turkmenistan") || (countryname.equalsIgnoreCase("Туркменистан") || (countryname.equalsIgnoreCase("Turkménistan") && lang.equalsIgnoreCase("ru") && lang.equalsIgnoreCase("Ru")))) {
            brand_logo.setBackgroundResource(R.mipmap.amaday_at_russian);
            brand_logo2.setBackgroundResource(R.mipmap.instaclop_plus_russian);
        }
        else if (countryname.equalsIgnoreCase("Ivory Coast") || countryname.equalsIgnoreCase("Togo") || countryname.equalsIgnoreCase("Benin") ||  countryname.equalsIgnoreCase("Burkinafaso") ||  countryname.equalsIgnoreCase("Mali") || countryname.equalsIgnoreCase("Cameroon") ||  countryname.equalsIgnoreCase("Congo") ||  countryname.equalsIgnoreCase("Gabon") || countryname.equalsIgnoreCase("Côte d'Ivoire")||  countryname.equalsIgnoreCase("Aller") ||  countryname.equalsIgnoreCase("Bénin") ||  countryname.equalsIgnoreCase("Burkina Faso") ||  countryname.equalsIgnoreCase("Mali") || countryname.equalsIgnoreCase("Cameroun") ||  countryname.equalsIgnoreCase("Congo") ||  countryname.equalsIgnoreCase("Gabon")||(countryname.equalsIgnoreCase("Кот-д'Ивуар") || (countryname.equalsIgnoreCase("Того")) || countryname.equalsIgnoreCase("Бенин")|| (countryname.equalsIgnoreCase("Буркина-Фасо")) || (countryname.equalsIgnoreCase("Мали") || (countryname.equalsIgnoreCase("Камерун")) || countryname.equalsIgnoreCase("Конго") || (countryname.equalsIgnoreCase("Габон")) && lang.equalsIgnoreCase("fr")))) {
            brand_logo.setBackgroundResource(R.mipmap.atorfit_french);
            brand_logo2.setBackgroundResource(R.mipmap.rasgil_french);
        }
        else if (countryname.equalsIgnoreCase("Senegal") || countryname.equalsIgnoreCase("Guinee") || countryname.equalsIgnoreCase("Mauritania") ||  countryname.equalsIgnoreCase("Niger") ||  countryname.equalsIgnoreCase("Tchad") || countryname.equalsIgnoreCase("Sénégal") ||  countryname.equalsIgnoreCase("Guinée") ||  countryname.equalsIgnoreCase("Mauritanie") ||  countryname.equalsIgnoreCase("Niger") || countryname.equalsIgnoreCase("Tchad")||(countryname.equalsIgnoreCase("Сенегал") || (countryname.equalsIgnoreCase("Гвинея")) || countryname.equalsIgnoreCase("Мавритания")|| (countryname.equalsIgnoreCase("Нигер")) || (countryname.equalsIgnoreCase("Чад")  && lang.equalsIgnoreCase("fr"))) ) {
            brand_logo.setBackgroundResource(R.mipmap.amaday_french);
            brand_logo2.setBackgroundResource(R.mipmap.atorfit_french);
        }

    }


    @Override
    public void onClick(View view) {
        // The advice button is wired through its own listener in init rather than through this
        // method.
        int id = view.getId();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
    /**
     * Builds a locale from a language code, saves its language under "lang" in preferences and
     * updates the resources' configuration, so resources looked up afterwards use that language.
     */
    public void setLocale(String localeCode) {
        Locale myLocale = new Locale(localeCode);
        prefs.setString("lang", myLocale.getLanguage());
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);

    }
}
