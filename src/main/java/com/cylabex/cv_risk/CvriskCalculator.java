/*
 * Collects cardiovascular risk inputs, validates them, turns the yes/no answers into sex-specific
 * coefficients and computes a 10-year risk percentage that it hands to Result. The calculate
 * button runs save(), which parses the text fields and radio groups into instance fields and then
 * calls calculate(). calculate() reads only those fields, so it must follow a completed save(). On
 * creation the screen redirects to Registration unless the stored "checkresponse" value is 200.
 * Back and the home button open a confirmation dialog instead of closing directly.
 */
package com.cylabex.cv_risk;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylabex.cv_risk.utils.CustomFont;
import com.cylabex.cv_risk.utils.Preferences;

import java.text.DecimalFormat;
import java.util.Locale;

public class CvriskCalculator extends AppCompatActivity implements View.OnClickListener, Animation.AnimationListener {

    int position, counter, counter2;
    private EditText et_age, et_tol_cholestrol, et_hdl_cholestrol, et_systolic_bp;
    private Button bt_submitt;
    /**
     * Raw text of the four numeric fields. It is kept so the checks in save() can test for empty
     * input after the parse attempts.
     */
    private String age_val = "", tol_cholestrol_val = "", hdl_cholestrol_val = "", systolic_bp_val = "";
    private String rg_gender_val = "", rg_cigratee_smokker_val = "", rg_diabetics_val = "", rg_any_medication_val = "";
    /**
     * Language code that decides whether cholesterol entries are scaled. init() overwrites the
     * intent value with the device locale's language.
     */
    private String lang = "";
    private RadioGroup rg_gender, rg_cigratee_smokker, rg_diabetics, rg_any_medication;
    /**
     * Each holds the checked radio button id of its group, or -1 when nothing is chosen. These are
     * view ids, not positions.
     */
    private int rg_gender_pos = 0, rg_cigratee_smokker_pos = 0, rg_diabetics_pos = 0, rg_any_medication_pos = 0;
    private AlertDialog dialog;
    private Intent intent;
    String risk = "";
    String risk_category = "";
    /**
     * Parsed numeric inputs. A field that fails to parse keeps its previous value (0 on first
     * use), because the catch blocks only log.
     */
    float total_chlostrol_float = (float) 0.0,
            hdl_f = (float) 0.0;
    float bp_f = (float) 0.0;
    int age_i = 0;
    private Animation animZoomIn, animBlink;
    private ScrollView parentLayout;
    private Preferences prefs;
    private TextView tv_reference, tv_reftitle, tv_total_chol, tv_hdl_cholo;
    private ActionBar actionBar;
    int risk_count = 0;
    /**
     * Coefficient terms chosen in save() for the selected sex and answers and then summed in
     * calculate(). risk_score is the resulting log-linear score and per the final percentage.
     */
    double cig_val = 0.0,
            diabeticval = 0.0,
            risk_score = 0.0,
            per = 0.0,
            systoliclogval = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cv_cal);
        setupActionBar();
        intent = getIntent();
        if(intent!=null){
            // This value only reaches the log line here, because init() replaces lang with the
            // configuration locale's language.
            lang = intent.getStringExtra("currentlang");
            Log.e("calculatorpage_1", String.valueOf(lang));
        }else {
            Log.e("CvriskCalculator", "no lang value");
        }
        init();
    }

    /**
     * Besides fetching the action bar, it starts the zoom-in animation on the scroll container. On
     * API 21 and above it also colours the status bar, which needs
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set first.
     */
    private void setupActionBar() {
        actionBar = getSupportActionBar();
        parentLayout = (ScrollView) findViewById(R.id.bmi_scroll);
        animZoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        animZoomIn.setAnimationListener(this);
        parentLayout.startAnimation(animZoomIn);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.statussbar));
        }
    }

    public void init() {
        prefs = new Preferences(this);
        // The device language, for example "ru", drives the unit handling in save() and is passed
        // on to Result.
        Locale current = getResources().getConfiguration().locale;
        lang = current.getLanguage();
        Log.e("calculatorpage_2", String.valueOf(prefs.getString("lang")));
        et_age = (EditText) findViewById(R.id.edt_age);
        et_tol_cholestrol = (EditText) findViewById(R.id.edt_total_cholestrol);
        et_hdl_cholestrol = (EditText) findViewById(R.id.edt_hdl_chelostral);
        et_systolic_bp = (EditText) findViewById(R.id.edt_systolic_blodd_pressure);
        tv_reference = (TextView) findViewById(R.id.textbott);
        tv_reftitle = (TextView) findViewById(R.id.reftetext);
        tv_total_chol=(TextView) findViewById(R.id.tol_chol);
        tv_hdl_cholo=(TextView) findViewById(R.id.hdl_chol);

        rg_gender = (RadioGroup) findViewById(R.id.rg_cv_gender);
        rg_cigratee_smokker = (RadioGroup) findViewById(R.id.rg_cv_cigratee);
        rg_diabetics = (RadioGroup) findViewById(R.id.rg_cv_diabetic);
        rg_any_medication = (RadioGroup) findViewById(R.id.rg_cv_meadin_treat);
        bt_submitt = (Button) findViewById(R.id.btn_Calcuate_vc);
        bt_submitt.setOnClickListener(this);
        tv_reference.setText(Html.fromHtml("D'Agostino RB Sr, Vasan RS, Pencina MJ, et. al. General Cardiovascular Risk Profile for Use in Primary Care. The Framingham Heart Study. Circulation. 2008 Jan 22."));
        // Runs last, after all views are wired. If it redirects, this activity finishes at once.
        startFromSplash();


    }

    public void startFromSplash() {

        int out = prefs.getInt("checkresponse");
        Log.e("responenglsplash", String.valueOf(out));
        // Any stored value other than 200 sends the user to Registration.
        if (out != 200) {
            startActivity(new Intent(this, Registration.class));
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            // finish() keeps the calculator off the back stack, so Back from Registration does not
            // reopen it.
            finish();
        } else {
            Log.e("codeexit", "200");
        }
    }

    /**
     * Parses all numeric fields first, then validates in a fixed order: gender, age, total
     * cholesterol, HDL, blood pressure, diabetes, smoking, treatment. Each failed check shows a
     * toast and returns before calculate() is reached. The coefficients for each answer are set as
     * its group is validated.
     */
    public void save() {
        age_val = et_age.getText().toString();
        try {
            // A parse failure is only logged here. The age checks below work on the raw text.
            age_i = Integer.parseInt(age_val);

        } catch (NumberFormatException e) {
            Log.e("exception", e.getMessage());
        }
        try {
            // For Russian the typed value is in mmol/L and is divided by 0.02586 to give the
            // mg/dL that calculate() takes, so 5.172 becomes 200. Other languages use the number as
            // typed. The double result is turned back into a float through its String form.
            if (lang.equalsIgnoreCase("ru") || lang.equalsIgnoreCase("Ru")) {


                tol_cholestrol_val = et_tol_cholestrol.getText().toString();
                try {
                    double tot = Float.parseFloat(tol_cholestrol_val) / 0.02586;
                    total_chlostrol_float = Float.parseFloat(String.valueOf(tot));
                    Log.e("in mol_totchol", String.valueOf(total_chlostrol_float));
                } catch (NumberFormatException e) {
                    Log.e("exceptionhere", e.getMessage());
                }
            } else {
                tol_cholestrol_val = et_tol_cholestrol.getText().toString();
                try {
                    total_chlostrol_float = Float.parseFloat(tol_cholestrol_val);

                } catch (NumberFormatException e) {
                    Log.e("exception", e.getMessage());
                }


            }

            if (lang.equalsIgnoreCase("ru")) {
                hdl_cholestrol_val = et_hdl_cholestrol.getText().toString();
                try {
                    double tot = Float.parseFloat(hdl_cholestrol_val) / 0.02586;
                    hdl_f = Float.parseFloat(String.valueOf(tot));
                    Log.e("in mol hdl", String.valueOf(hdl_f));
                } catch (NumberFormatException e) {

                    Log.e("exception", e.getMessage());
                }

            } else {
                hdl_cholestrol_val = et_hdl_cholestrol.getText().toString();
                try {
                    hdl_f = Float.parseFloat(hdl_cholestrol_val);

                } catch (NumberFormatException e) {
                    Log.e("exception2", e.getMessage());
                }
            }

            systolic_bp_val = et_systolic_bp.getText().toString();

            try {
                bp_f = Float.parseFloat(systolic_bp_val);
            } catch (NumberFormatException e) {
                Log.e("exception2", e.getMessage());
            }

            rg_gender_pos = rg_gender.getCheckedRadioButtonId();
            rg_cigratee_smokker_pos = rg_cigratee_smokker.getCheckedRadioButtonId();
            rg_diabetics_pos = rg_diabetics.getCheckedRadioButtonId();
            rg_any_medication_pos = rg_any_medication.getCheckedRadioButtonId();

            if (rg_gender_pos == -1) {
                Toast.makeText(this, getString(R.string.select_gender), Toast.LENGTH_SHORT).show();
                return;
            }
            // The selected button's visible label, not its id, decides the sex later. Coefficient
            // choice therefore depends on the exact English, French or Russian label text.
            RadioButton selected_indication_type = (RadioButton) findViewById(rg_gender_pos);
            rg_gender_val = selected_indication_type.getText().toString();
            Log.e("rg_gender_val", String.valueOf(rg_gender_val));

            if (age_val.trim().isEmpty()) {
                Toast.makeText(this, getString(R.string.select_age), Toast.LENGTH_SHORT).show();
                return;
            }
            // Accepts ages 20 to 79 inclusive, so 19 or 80 shows the limit message.
            if ((Integer.parseInt(age_val) < 20 || (Integer.parseInt(age_val) > 79))) {
                Toast.makeText(this, getString(R.string.select_agelimitation), Toast.LENGTH_SHORT).show();
                return;
            }
            if (tol_cholestrol_val.trim().isEmpty()) {
                Toast.makeText(this, getString(R.string.select_tchlostrol), Toast.LENGTH_SHORT).show();
                return;
            }
            // Both branches accept raw typed text above 0 and up to 1000, so the limit applies
            // before any Russian scaling.
            if(lang.equalsIgnoreCase("ru") || lang.equalsIgnoreCase("Ru")){
                if ((Float.parseFloat(tol_cholestrol_val) <= 0 || (Float.parseFloat(tol_cholestrol_val) > 1000))) {
                    Toast.makeText(this, getString(R.string.select_tchlorstlimit), Toast.LENGTH_SHORT).show();
                    return;
                }
            }else {
                Log.e("langcheck", String.valueOf(lang));
                if ((Float.parseFloat(tol_cholestrol_val) <= 0 || (Float.parseFloat(tol_cholestrol_val) > 1000))) {
                    Toast.makeText(this, getString(R.string.select_tchlorstlimit), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            if (hdl_cholestrol_val.trim().isEmpty()) {
                Toast.makeText(this, getString(R.string.select_hdl), Toast.LENGTH_SHORT).show();
                return;
            }
            // Accepts HDL above 0 and up to 300, tested on the typed value rather than the
            // scaled one.
            if (Float.valueOf(hdl_cholestrol_val) <= 0 || (Float.valueOf(hdl_cholestrol_val) > 300)) {
                Toast.makeText(this, getString(R.string.select_hdllimit), Toast.LENGTH_SHORT).show();
                return;
            }
            if (systolic_bp_val.trim().isEmpty()) {
                Toast.makeText(this, getString(R.string.select_systolicblood), Toast.LENGTH_SHORT).show();
                return;
            }
            // Accepts systolic pressure above 0 and up to 300.
            if ((Float.valueOf(systolic_bp_val) <= 0) || ((Float.valueOf(systolic_bp_val) > 300))) {
                Toast.makeText(this, getString(R.string.select_systolicbloodlimit), Toast.LENGTH_SHORT).show();
                return;
            }
            if (rg_diabetics_pos == -1) {
                Toast.makeText(this, getString(R.string.select_diabetic), Toast.LENGTH_SHORT).show();

                return;
            }
            RadioButton selected_indication_type1 = (RadioButton) findViewById(rg_diabetics_pos);
            rg_diabetics_val = selected_indication_type1.getText().toString();
            // Diabetes adds 0.69154 for women and 0.57367 for men, and "No" adds 0. If the sex
            // label matches none of the six listed strings, neither block runs and diabeticval
            // keeps its previous value.
            if(rg_gender_val.equals("Female") || rg_gender_val.equals("Femme") || rg_gender_val.equals("Женщина")) {
                if (rg_diabetics_val.equals("Yes") || rg_diabetics_val.equals("Oui") || rg_diabetics_val.equals("Да")) {
                    diabeticval = 0.69154;
                } else {


                    diabeticval = 0.00000;
                }
            }

            if(rg_gender_val.equals("Male") || rg_gender_val.equals("Homme") || rg_gender_val.equals("Мужчина")) {
                if (rg_diabetics_val.equals("Yes") || rg_diabetics_val.equals("Oui") || rg_diabetics_val.equals("Да")) {
                    diabeticval = 0.57367;
                } else {
                    diabeticval = 0.00000;
                }

            }
            Log.e("diabetes value", String.valueOf(diabeticval));

            if (rg_cigratee_smokker_pos == -1) {
                Toast.makeText(this, getString(R.string.cigratee), Toast.LENGTH_SHORT).show();
                return;
            }
            RadioButton selected_indication_type2 = (RadioButton) findViewById(rg_cigratee_smokker_pos);
            rg_cigratee_smokker_val = selected_indication_type2.getText().toString();
            // Smoking adds 0.52873 for women and 0.65451 for men, with the same label matching as
            // for diabetes.
            if (rg_gender_val.equals("Female") || rg_gender_val.equals("Femme") || rg_gender_val.equals("Женщина")) {
                if (rg_cigratee_smokker_val.equals("Yes") || rg_cigratee_smokker_val.equals("Oui") || rg_cigratee_smokker_val.equals("Да")) {
                    cig_val = 0.52873;
                } else {
                    cig_val = 0.00000;
                }

            }
            if (rg_gender_val.equals("Male") || rg_gender_val.equals("Homme") || rg_gender_val.equals("Мужчина")) {
                if (rg_cigratee_smokker_val.equals("Yes") || rg_cigratee_smokker_val.equals("Oui") || rg_cigratee_smokker_val.equals("Да")) {

                    cig_val = 0.65451;
                } else {

                    cig_val = 0.00000;

                }
            }

            Log.e("rg_cigratee_smokker_val", String.valueOf(cig_val));

            if (rg_any_medication_pos == -1) {
                Toast.makeText(this, getString(R.string.anymedication), Toast.LENGTH_SHORT).show();
                return;
            }
            RadioButton selected_indication_type3 = (RadioButton) findViewById(rg_any_medication_pos);
            rg_any_medication_val = selected_indication_type3.getText().toString();
            // Treatment does not add a term. It picks the multiplier applied to ln(systolic BP):
            // women get 2.82263 treated and 2.76157 untreated, and men get 1.99881 and 1.93303.
            if (rg_gender_val.equals("Female") || rg_gender_val.equals("Femme") || rg_gender_val.equals("Женщина")) {
                if (rg_any_medication_val.equals("Yes") || rg_any_medication_val.equals("Oui") || rg_any_medication_val.equals("Да")) {
                    systoliclogval = 2.82263;
                } else {

                    systoliclogval = 2.76157;
                }
            }

            if(rg_gender_val.equals("Male") || rg_gender_val.equals("Homme") || rg_gender_val.equals("Мужчина")) {
                if (rg_any_medication_val.equals("Yes") || rg_any_medication_val.equals("Oui") || rg_any_medication_val.equals("Да")) {
                    systoliclogval = 1.99881;
                } else {
                    systoliclogval = 1.93303;
                }
            }


            Log.e(" medication", String.valueOf(systoliclogval));

        } catch (Exception e) {
            // A value that does not parse, such as "45.5" for the age, computes nothing.
            return;
        }

        calculate();
    }

    /**
     * Any label that is not one of the three female labels uses the male formula. Example: a
     * 50-year-old man with TC 200, HDL 50, untreated BP 120, no smoking and no diabetes gives
     * 3.06117·ln50 + 1.12370·ln200 − 0.93263·ln50 + 1.93303·ln120 − 23.9802 ≈ −0.445. exp(−0.445)
     * ≈ 0.6407 and 0.88936^0.6407 ≈ 0.9276, so the risk is 1 − 0.9276 ≈ 0.0724 and per ≈ 7.24.
     */
    public void calculate() {
        // Framingham general cardiovascular risk: sex-specific log-linear score, then 10-year risk percentage
        if (!rg_gender_val.equals("Female")&& !rg_gender_val.equals("Femme")&& !rg_gender_val.equals("Женщина")) {
            Log.e("insidemale cal", "male");
            // Every input goes through Math.log, and Math.log(0) is negative infinity, so save()
            // turns zero away.
            risk_score = 0.00000 + (3.06117 * Math.log(age_i)) + (1.12370 * Math.log(total_chlostrol_float)) - (0.93263 * Math.log(hdl_f)) + (systoliclogval * Math.log(bp_f)) + cig_val + diabeticval - 23.9802;
            Log.e(" result", String.valueOf(risk_score));
            double result_avg = Math.exp(risk_score);
            // The sex-specific base (0.88936 for men, 0.95012 for women) is raised to exp(score).
            // A higher score therefore shrinks this term and raises the risk fraction 1 − out_2.
            double out_2 = Math.pow(0.88936, result_avg);
            double out = (1-out_2);
            Log.e("total result:", String.valueOf(out));
            per = ((out) * 100.00);
        }

        else {
            Log.e("insidefemale cal", "female");
            risk_score = 0.00000 + (2.32888 * Math.log(age_i)) + (1.20904 * Math.log(total_chlostrol_float)) - (0.70833 * Math.log(hdl_f)) + (systoliclogval * Math.log(bp_f)) + cig_val + diabeticval - 26.1931;
            Log.e(" result", String.valueOf(risk_score));
            double result_avg = Math.exp(risk_score);
            double out_2 = Math.pow(0.95012, result_avg);
            double out = (1-out_2);
            per = ((out) * 100.00);
        }

        Log.e("total result per:", String.valueOf(per));
        Intent i = new Intent(CvriskCalculator.this, Result.class);
        // DecimalFormat("##.##") keeps at most two decimals and drops trailing zeros, so 7.236
        // becomes "7.24" and 5.0 becomes "5". It uses the default locale, so a French device gives
        // "7,24". "risk" carries the raw score and "risk_category" the percentage.
        i.putExtra("risk", new DecimalFormat("##.##").format(risk_score));
        i.putExtra("risk_category", new DecimalFormat("##.##").format(per));
        i.putExtra("currentlang",lang);
        Log.e("riskvalue", String.valueOf(risk_score));
        Log.e("risk_percentage", String.valueOf(per));
        // The activity is not finished, so Back from Result returns here with the inputs still
        // filled in.
        startActivity(i);
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_Calcuate_vc:
                save();
                break;

            default:
                break;

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; the exit dialog asks, as Back does
                onBackPressed();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly. It opens the exit dialog, and only that dialog's
        // OK button finishes the activity.
        showExitDialog();

    }

   /**
    * These callbacks are required by Animation.AnimationListener and do nothing.
    */
   @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Builds an untitled dialog in a transparent theme. OK dismisses it and finishes the activity,
     * while Cancel, a touch outside or Back only dismiss it.
     */
    private void showExitDialog() {
        final Dialog d = new Dialog(this, R.style.Theme_Transparent);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.exit_layout_test);

        final TextView tv_exit = (TextView) d.findViewById(R.id.exit);
        final TextView tv_exit_msg = (TextView) d
                .findViewById(R.id.exit_message);
        tv_exit_msg.setText(getResources().getString(R.string.exitmeassage));
        final Button ok = (Button) d.findViewById(R.id.left);
        final Button cancel = (Button) d.findViewById(R.id.right);
        tv_exit.setTypeface(CustomFont.BRANDON_BOLD);
        tv_exit_msg.setTypeface(CustomFont.GEORGIA);
        ok.setTypeface(CustomFont.BRANDON_BOLD);
        cancel.setTypeface(CustomFont.BRANDON_BOLD);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                d.dismiss();
                overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                d.dismiss();

            }
        });
        d.setCanceledOnTouchOutside(true);
        d.setCancelable(true);
        d.show();
    }

}
