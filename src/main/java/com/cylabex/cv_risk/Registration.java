/*
 * Collects a user's registration details (language, country, name, email, phone and clinic
 * address), checks them, and posts them to a server as a URL-encoded form. init wires the views
 * and listeners, builds one country list per language, and picks the list that matches the current
 * locale. Choosing a language either swaps the country list or switches the app locale and
 * restarts the activity. The register button runs the validators and starts a ServerTask. Its
 * reply goes through onServerTaskCompletion to a JsonParser, and onParsingCompletion then either
 * shows the server's message or records the login and opens EnglishSplashActivity.
 */
package com.cylabex.cv_risk;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylabex.cv_risk.server.InternetStatus;
import com.cylabex.cv_risk.server.Json;
import com.cylabex.cv_risk.server.JsonParser;
import com.cylabex.cv_risk.server.OnParsingCompletionListener;
import com.cylabex.cv_risk.server.OnServerTaskCompletionListener;
import com.cylabex.cv_risk.server.ServerTask;
import com.cylabex.cv_risk.utils.DialogUtils;
import com.cylabex.cv_risk.utils.Preferences;
import com.cylabex.cv_risk.utils.Response;
import com.cylabex.cv_risk.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * The activity is its own click, spinner, server-task and parser listener, so each callback
 * switches on a view id or a Json tag to tell which source fired.
 */
public class Registration extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, OnServerTaskCompletionListener, OnParsingCompletionListener {
    private Preferences prefs;
    private TextInputEditText et_phone, et_name, et_email, et_address, et_acckey;
    /**
     * Only the validate methods and the spinner callback write these, and register reads them
     * right after its validator chain has refilled them. The empty-string defaults mean logging
     * and form building see text rather than null before anything is chosen.
     */
    private String strName = "", strPhone = "", strEmail = "", strKey = "", straddress = "", sp_selectedvalue = "", sp_selectedvalue_country = "";
    private Button bn_register;
    private AppCompatSpinner sp_lang, sp_country;
    private DialogUtils du;
    private ActionBar actionBar;
    Locale locale;
    /**
     * Built once in init, one per language. onItemSelected and setInitialLang only swap which one
     * sp_country shows.
     */
    ArrayAdapter<CharSequence> adapterenglish, adapterfrench, adapterrussian;
    /**
     * Set by setLanguage to the spinner text that caused the last locale switch.
     */
    private String myLocale="";
    /**
     * Holds the AlertDialog that exitDialog builds and shows.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration);
        // init must run after setContentView, because every findViewById inside it looks up views
        // in the inflated registration layout.
        init();
    }

    /**
     * Order matters here: the three country adapters must exist before setInitialLang, or it would
     * hand sp_country a null adapter.
     */
    private void init() {
        prefs = new Preferences(this);
        du = new DialogUtils(this);
        et_phone = (TextInputEditText) findViewById(R.id.edt_phone);
        et_name = (TextInputEditText) findViewById(R.id.edt_name);
        et_email = (TextInputEditText) findViewById(R.id.edt_email);
        et_address = (TextInputEditText) findViewById(R.id.edt_clinic);
        et_acckey = (TextInputEditText) findViewById(R.id.edt_accesskey);
        bn_register = (Button) findViewById(R.id.register);
        sp_lang = (AppCompatSpinner) findViewById(R.id.spn_lang);
        sp_country = (AppCompatSpinner) findViewById(R.id.spn_country);
        bn_register.setOnClickListener(this);

        sp_lang.setOnItemSelectedListener(this);
        sp_country.setOnItemSelectedListener(this);

        // Each watcher keeps its own view so afterTextChanged knows which validator to run. Every
        // keystroke re-validates, which refreshes the matching str field and may show a toast.
        et_name.addTextChangedListener(new MyTextWatcher(et_name));
        et_phone.addTextChangedListener(new MyTextWatcher(et_phone));
        et_email.addTextChangedListener(new MyTextWatcher(et_email));
        et_address.addTextChangedListener(new MyTextWatcher(et_address));
        et_acckey.addTextChangedListener(new MyTextWatcher(et_acckey));
        /*Spinner settings*/

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.language_arrays, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Position 0 of this list counts as "no language chosen", because validateLanguage rejects
        // it.
        sp_lang.setAdapter(adapter);

        adapterenglish = ArrayAdapter.createFromResource(this, R.array.english_country, android.R.layout.simple_spinner_item);
        adapterenglish.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adapterfrench = ArrayAdapter.createFromResource(this, R.array.french_country, android.R.layout.simple_spinner_item);
        adapterfrench.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adapterrussian = ArrayAdapter.createFromResource(this, R.array.russian_country, android.R.layout.simple_spinner_item);
        adapterrussian.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // If the locale's language is none of en, fr or ru, no branch matches, and sp_country
        // stays without a list until a native language name is picked.
        setInitialLang();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register:
                register();
                break;
        }
    }

    /**
     * The else-if chain stops at the first failing check, so only one toast shows and focus lands
     * on that field. The checks run in this order: language, country, name, email, phone, address.
     * Because each validator stores its trimmed text, the form below sends the values read during
     * this click.
     */
    private void register() {
        if (!validateLanguage())
            Log.e("LangCheck", "language");
        else if (!validateCountry())
            Log.e("CounryCheck", "CounryCheck");
        else if (!validateName())
            Log.e("NameCheck", "name");
        else if (!validateMail())
            Log.e("mailCheck", "mail");
        else if (!validateContact())
            Log.e("PhoneCheck", "phone");
        else if (!validateAddress())
            Log.e("addressCheck", "address");

        else {
            // The locale read here is only logged and does not affect the request.
            Locale current = getResources().getConfiguration().locale;
            Log.e("actual_lang", String.valueOf(current.getLanguage()));
            // The name is saved before the connectivity check, so it stays in prefs even when the
            // device is offline.
            prefs.setString("name", strName);

            if (InternetStatus.getInstance().isConnectedToInternet(this)) {
                try {
                    // The progress dialog stays up until onParsingCompletion dismisses it.
                    du.setText("Registering...");
                    du.show();

                    // Language and country are sent as the spinners' display text, for example
                    // "Français", not as codes. version is the app's version code as a decimal
                    // string.
                    List<NameValuePair> values = new ArrayList<NameValuePair>();
                    values.add(new BasicNameValuePair("method", "register"));
                    values.add(new BasicNameValuePair("device", "Android"));
                    values.add(new BasicNameValuePair("language", sp_selectedvalue));
                    values.add(new BasicNameValuePair("country", sp_selectedvalue_country));
                    values.add(new BasicNameValuePair("name", strName));
                    values.add(new BasicNameValuePair("phone", strPhone));
                    values.add(new BasicNameValuePair("email", strEmail));
                    values.add(new BasicNameValuePair("clinic_address", straddress));
                    values.add(new BasicNameValuePair("version", String.valueOf(Utils.getVersionCode(getApplicationContext()))));
                    Log.e("all egvalue","sp_selectedvalue"+sp_selectedvalue+"sp_selectedvalue_country"+sp_selectedvalue_country);
                    // The Json.REGISTER tag comes back unchanged in onServerTaskCompletion and
                    // onParsingCompletion, where it picks the handling branch. The system property
                    // cv_risk.server.url points the request at another server, such as a local one.
                    ServerTask st = new ServerTask(this, System.getProperty("cv_risk.server.url", "https://secure.example/cv_risk/api/v1/"), new UrlEncodedFormEntity(values, "UTF-8"), Json.REGISTER);
                    st.setOnServerTaskCompletionListener(this);
                    st.start();

                } catch (Exception e) {
                    Log.i("Calling", e.getMessage());
                }
            } else {
                // Offline, nothing is sent and the form stays as filled.
                Toast.makeText(this, "No Internet connection", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Reads the spinner's position directly instead of sp_selectedvalue, so any item at index 1 or
     * higher passes.
     */
    private boolean validateLanguage() {
        boolean valid = false;
        int sp_value=sp_lang.getSelectedItemPosition();

        Log.e("lang", sp_selectedvalue);
        if (sp_value==0) {
            requestFocus(sp_lang);
            Toast.makeText(this, getString(R.string.langselect), Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;

    }
    /**
     * The position refers to whichever country adapter sp_country currently shows, and index 0
     * fails just as for language.
     */
    private boolean validateCountry() {
        boolean valid = false;
        int sp_valuecountry=sp_country.getSelectedItemPosition();

        Log.e("lang", sp_selectedvalue_country);
        if (sp_valuecountry==0) {
            requestFocus(sp_country);
            Toast.makeText(this, getString(R.string.countryselect), Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;

    }
    /**
     * Trims before the empty check, so a name of only spaces counts as empty. strName keeps the
     * trimmed text.
     */
    private boolean validateName() {
        boolean valid = false;
        strName = et_name.getText().toString().trim();
        Log.e("name", strName);
        if (strName.isEmpty()) {
            requestFocus(et_name);
            Toast.makeText(this, getString(R.string.enetrname), Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;

    }

    /**
     * Only the trimmed length is checked. "123456789" fails with the 10-digit message, while
     * "12345 67890" (11 characters, space included) passes.
     */
    private boolean validateContact() {
        boolean valid = false;
        strPhone = et_phone.getText().toString().trim();
        Log.e("phone", strPhone);
        if (strPhone.isEmpty()) {
            requestFocus(et_phone);
            Toast.makeText(this, getString(R.string.enetrmobileno), Toast.LENGTH_SHORT).show();
        } else if (strPhone.length() < 10) {
            Toast.makeText(this, R.string.err_msg_10_digit, Toast.LENGTH_SHORT).show();
            requestFocus(et_phone);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Empty input is tested first so it gets its own message. Utils.checkPattern alone decides
     * whether a non-empty address is well formed.
     */
    private boolean validateMail() {
        boolean valid = false;
        strEmail = et_email.getText().toString().trim();
        Log.e("email", strEmail);
        if (strEmail.isEmpty()) {
            requestFocus(et_email);
            Toast.makeText(this, getString(R.string.entermailid), Toast.LENGTH_SHORT).show();
        } else if (!Utils.checkPattern(strEmail)) {
            Toast.makeText(this, getString(R.string.invalidmail), Toast.LENGTH_SHORT).show();
            requestFocus(et_email);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * The trimmed text is what register sends as clinic_address.
     */
    private boolean validateAddress() {
        boolean valid = false;
        straddress = et_address.getText().toString().trim();
        Log.e("key", straddress);
        if (straddress.isEmpty()) {
            requestFocus(et_address);
            Toast.makeText(this, getString(R.string.enetrclicnicadd), Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;

    }

    /**
     * Fills strKey. Only the access-key field's text watcher calls it.
     */
    private boolean validateKey() {
        boolean valid = false;
        strKey = et_acckey.getText().toString().trim();
        if (strKey.isEmpty()) {
            requestFocus(et_acckey);
            Toast.makeText(this, getString(R.string.enteraccesskey), Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;

    }

    /**
     * The keyboard is forced visible only when focus actually moved. The soft-input mode is set on
     * the whole window, so it stays in effect afterwards.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // One handler serves both spinners, and the parent's id tells them apart.
        switch (parent.getId()) {
            case R.id.spn_lang:
                // Matching is done on the item's display text. For example, "English" just swaps
                // in the English country list, while "French" falls through to setLanguage, which
                // calls setLocale("fr","") and restarts the activity.
                sp_selectedvalue = sp_lang.getItemAtPosition(position).toString().trim();
                if (sp_selectedvalue.equalsIgnoreCase("English"))
                    sp_country.setAdapter(adapterenglish);
                else if (sp_selectedvalue.equalsIgnoreCase("Français"))
                    sp_country.setAdapter(adapterfrench);
                else if (sp_selectedvalue.equalsIgnoreCase("Русский язык"))
                    sp_country.setAdapter(adapterrussian);
                else
                    // a language name written in another language switches the app locale
                    setLanguage();
                break;
            case R.id.spn_country:
                // Reads getSelectedItem rather than the position argument. Every selection is
                // written to prefs "country", position 0 included.
                sp_selectedvalue_country = sp_country.getSelectedItem().toString().trim();
                Log.e("spineer_value_country", String.valueOf(sp_selectedvalue_country));

                prefs.setString("country",sp_selectedvalue_country);
                break;

        }

    }

    /**
     * Maps the locale's language code to a country list. The comparisons ignore case.
     */
    public void setInitialLang() {
        Locale current = getResources().getConfiguration().locale;
        String actual_lang=current.getLanguage();
        Log.e("actual_lang", String.valueOf(actual_lang));

        if (actual_lang.equalsIgnoreCase("en"))
            sp_country.setAdapter(adapterenglish);
        else if (actual_lang.equalsIgnoreCase("fr"))
            sp_country.setAdapter(adapterfrench);
        else if (actual_lang.equalsIgnoreCase("ru")||actual_lang.equalsIgnoreCase("RU"))
            sp_country.setAdapter(adapterrussian);

    }

    /**
     * Each branch accepts the two foreign-language names for one language; for example, "Anglais"
     * or "Английский язык" both lead to "en". Native names are handled in onItemSelected and never
     * get here. Text matching no branch changes nothing. The lines after setLocale still run in
     * the finishing instance.
     */
    public void setLanguage() {
        if(sp_selectedvalue.equalsIgnoreCase("Anglais")||sp_selectedvalue.equalsIgnoreCase("Английский язык")){
            setLocale("en","");
            myLocale = sp_selectedvalue;
            Log.e("spineer_value", String.valueOf(sp_selectedvalue));

        }else if(sp_selectedvalue.equalsIgnoreCase("French")||sp_selectedvalue.equalsIgnoreCase("Французский язык")){
            setLocale("fr","");
            myLocale = sp_selectedvalue;
            Log.e("spineer_value", String.valueOf(sp_selectedvalue));
        }
        else if(sp_selectedvalue.equalsIgnoreCase("Russian")||sp_selectedvalue.equalsIgnoreCase("Russe")){
            setLocale("ru","RU");
            myLocale = sp_selectedvalue;
            Log.e("spineer_value", String.valueOf(sp_selectedvalue));
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }



    /**
     * The listener is set before start so the parse result is delivered here. The same Json tag is
     * handed on so onParsingCompletion can branch on it.
     */
    @Override
    public void onServerTaskCompletion(String result, Json type) {
        Log.i("JSON", result);
        try {
            Log.i("Splash", type + ": onServerTaskCompletion: " + result);
            JsonParser jp = new JsonParser(this, type, result);
            jp.setOnParsingCompletionListener(this);
            jp.start();
        } catch (Exception e) {
            Log.e("Error", e.getMessage().toString());
        }
    }
    @Override
    public void onParsingCompletion(Response response, Json type) {
        try {
            // The dialog is dismissed first, so it closes whatever the response code is.
            if (du.isShowing()) du.dismiss();
            Log.i("Splash", type + ": onParsingCompletion: " + response);
            // Only a 200 is stored, so a failed reply leaves any earlier checkresponse value
            // unchanged.
            if (response.code == 200)
                prefs.setInt("checkresponse", response.code);
            switch (type) {
                case REGISTER:

                    // Any other code keeps the form open and shows the server's message. A 200
                    // marks the user as logged in and moves on to EnglishSplashActivity.
                    if (response.code != 200) {
                        Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    prefs.setBoolean("login", true);
                    Toast.makeText(this, getString(R.string.succfullyregister), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, EnglishSplashActivity.class);
                    // The saved language code goes on, as SplashActivity passes it.
                    intent.putExtra("currentlang",prefs.getString("lang"));
                    startActivity(intent);
                    // finish removes Registration from the back stack, so Back from the splash
                    // screen does not return to the form.
                    overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                    finish();
                    break;
            }

        } catch (Exception e) {
            Log.e("onParsingCompletion", e.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu items come from the patient_menu resource.
        getMenuInflater().inflate(R.menu.patient_menu, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }
    /**
     * Re-runs a field's validator after each edit. Only afterTextChanged does any work.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // For example, deleting the last character of the name field re-runs validateName,
            // which toasts the "enter name" message and refocuses that field.
            switch (view.getId()) {
                case R.id.edt_name:
                    validateName();
                    break;

                case R.id.edt_email:
                    validateMail();
                    break;

                case R.id.edt_phone:
                    validateContact();
                    break;
                case R.id.edt_clinic:
                    validateAddress();
                    break;

                case R.id.edt_accesskey:
                    validateKey();
                    break;


            }
        }

    }

    /**
     * Saves the language code under prefs "lang", which onParsingCompletion later passes on as
     * currentlang. It then updates the resource configuration and restarts Registration so the
     * layout is inflated again with the new strings. For ("ru","RU") the stored code is "ru".
     */
    public void setLocale(String lang,String country) {
        locale = new Locale(lang,country);
        prefs.setString("lang",locale.getLanguage());

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        res.updateConfiguration(conf, dm);
        Intent refresh = new Intent(this, Registration.class);
        startActivity(refresh);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }
    /**
     * Does the same steps as setLocale, but with a local Locale, so the locale field is left
     * unchanged.
     */
    public void setLocaleRussian(String lang,String country) {
        Locale myLocale = new Locale(lang,country);
        prefs.setString("lang",myLocale.getLanguage());
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);

        Intent refresh = new Intent(this, Registration.class);
        startActivity(refresh);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    /**
     * Builds an alert with a custom title view (text and app icon), a fixed message and an OK
     * button that dismisses it. The result is kept in the dialog field.
     */
    private void exitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_custom_title, null);

        TextView title = ((TextView) view.findViewById(R.id.myTitle));
        title.setText("    Cv Risk Calculator");
        ImageView icon = (ImageView) view.findViewById(R.id.image_icon);
        icon.setImageResource(R.mipmap.appii);


        builder.setCustomTitle(view);
        builder.setMessage("This service is under development in your country ");
        String positiveText = getString(android.R.string.ok);
        builder.setIcon(R.mipmap.appii);

        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        dialog = builder.create();
        dialog.show();

    }

}
