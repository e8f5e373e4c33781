/*
 * Runs the screens that follow registration under Robolectric: the brand splash, CvriskCalculator,
 * Result and AdviceActivity. calculator() stores checkresponse 200 first, then builds the
 * calculator from the Intent the brand splash starts after its 4 s, so every test enters the way
 * the app does. calculate() fills age, total cholesterol, HDL and systolic pressure, clicks one
 * fixed set of answers (male, not diabetic, non-smoker, untreated) and returns the Intent the
 * calculator started, or null when it started none. The same patient is then checked in French and
 * in Russian, with the Russian cholesterol values entered in mmol/L.
 */
package com.cylabex.cv_risk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cylabex.cv_risk.utils.CustomFont;
import com.cylabex.cv_risk.utils.Preferences;

import java.text.DecimalFormat;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The brand splash, the calculator, leaving it, the result and the advice page. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
    private final Preferences prefs = new Preferences(RuntimeEnvironment.getApplication());

    private static int background(Activity activity, int id) {
        // getCreatedFromResId gives the resource a background drawable was loaded from, so logos
        // can be compared with R.mipmap ids.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** The brand splash as SplashActivity starts it; returns what it opens after its 4 s. */
    private Intent brandSplash(String lang) {
        Activity splash = Robolectric.buildActivity(EnglishSplashActivity.class,
                new Intent().putExtra("currentlang", lang)).setup().get();
        // Advances the virtual clock by the splash's 4 s, so its delayed start runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return shadowOf(splash).getNextStartedActivity();
    }

    private Activity calculator() {
        // Without this flag the calculator closes itself and opens Registration, as
        // calculatorNeedsRegistration shows.
        prefs.setInt("checkresponse", 200);
        return Robolectric.buildActivity(CvriskCalculator.class, brandSplash("en")).setup().get();
    }

    private static Intent calculate(Activity calc, String age, String tc, String hdl, String sbp) {
        ((EditText) calc.findViewById(R.id.edt_age)).setText(age);
        ((EditText) calc.findViewById(R.id.edt_total_cholestrol)).setText(tc);
        ((EditText) calc.findViewById(R.id.edt_hdl_chelostral)).setText(hdl);
        ((EditText) calc.findViewById(R.id.edt_systolic_blodd_pressure)).setText(sbp);
        // performClick checks each radio button, so across tests only the four typed numbers vary.
        for (int id : new int[] {R.id.rb_male, R.id.rb_diabetic_no, R.id.rb_smoker_no, R.id.rb_treated_no})
            calc.findViewById(id).performClick();
        calc.findViewById(R.id.btn_Calcuate_vc).performClick();
        // Null when pressing calculate started nothing; the age test depends on this.
        return shadowOf(calc).getNextStartedActivity();
    }

    @Test
    public void brandSplashShowsCountryLogosThenOpensCalculator() {
        // The saved country decides which logos the splash shows.
        prefs.setString("country", "Kenya");
        Activity splash = Robolectric.buildActivity(EnglishSplashActivity.class,
                new Intent().putExtra("currentlang", "en")).setup().get();
        assertEquals(R.mipmap.atorfit_english, background(splash, R.id.brandlogoreg));
        assertEquals(R.mipmap.instaclop_english, background(splash, R.id.brandlogo2reg));
        assertEquals(R.mipmap.adernen_16, background(splash, R.id.brandlogoreg3));
        // At 3900 ms nothing has started yet, and 100 ms more starts the calculator, so the delay
        // is 4 s and not shorter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CvriskCalculator.class.getName(), next.getComponent().getClassName());
        assertEquals("en", next.getStringExtra("currentlang"));
    }

    @Test
    public void calculatorNeedsRegistration() {
        // No checkresponse is saved, so it reads as 0 and the calculator sends the user to
        // Registration.
        Activity calc = Robolectric.buildActivity(CvriskCalculator.class, brandSplash("en")).setup().get();
        assertTrue(calc.isFinishing());
        assertEquals(Registration.class.getName(), shadowOf(calc).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void calculatesFraminghamRiskAndResultShowsIt() {
        Intent toResult = calculate(calculator(), "50", "200", "50", "120");
        // risk_category carries the percentage 7.24 and risk carries -0.45; Result shows the first
        // with a "%" added and the second as it is.
        assertEquals("7.24", toResult.getStringExtra("risk_category"));
        assertEquals("-0.45", toResult.getStringExtra("risk"));

        Activity result = Robolectric.buildActivity(Result.class, toResult).setup().get();
        assertEquals("7.24%", ((TextView) result.findViewById(R.id.h1_display_number_count)).getText().toString());
        assertEquals("-0.45", ((TextView) result.findViewById(R.id.h2_display_number_count)).getText().toString());
        assertEquals("file:///android_asset/html.html", advicePage(result));
    }

    /** Opens the advice page from Result's button and returns the page it loads. */
    private static String advicePage(Activity result) {
        // The button with id login2 is the one that opens the advice page.
        result.findViewById(R.id.login2).performClick();
        Intent advice = shadowOf(result).getNextStartedActivity();
        assertEquals(AdviceActivity.class.getName(), advice.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(AdviceActivity.class, advice).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.webView1advice)).getLastLoadedUrl();
    }

    /** The English patient's risk in another UI language: its labels, units and advice page. */
    private void sameRiskAndAdvice(String male, String tc, String hdl, String page) {
        Activity calc = calculator();
        assertEquals(male, ((TextView) calc.findViewById(R.id.rb_male)).getText().toString());
        Intent toResult = calculate(calc, "50", tc, hdl, "120");
        // Built with DecimalFormat so it matches however the default locale writes 7.24, instead
        // of hard-coding the English decimal point.
        assertEquals(new DecimalFormat("##.##").format(7.24), toResult.getStringExtra("risk_category"));
        Activity result = Robolectric.buildActivity(Result.class, toResult).setup().get();
        assertEquals("file:///android_asset/" + page, advicePage(result));
    }

    @Test
    @Config(qualifiers = "fr")
    public void frenchLabelsGiveTheSameRiskAndFrenchAdvice() {
        // The same mg/dL values as the English test (200 and 50) must give the same risk.
        sameRiskAndAdvice("Homme", "200", "50", "french.html");
    }

    @Test
    @Config(qualifiers = "ru")
    public void russianMillimolesGiveTheSameRiskAndRussianAdvice() {
        // 200 and 50 mg/dL divided by 38.67 give 5.172 and 1.293 mmol/L, which must give the same
        // risk.
        sameRiskAndAdvice("Мужчина", "5.172", "1.293", "russian.html");
    }

    @Test
    public void ageOutsideTwentyToSeventyNineOrNotWholeOpensNothing() {
        Activity calc = calculator();
        // 19 is just below the accepted 20 to 79, so nothing opens and the age-limit toast shows.
        assertNull(calculate(calc, "19", "200", "50", "120"));
        assertEquals(calc.getString(R.string.select_agelimitation), ShadowToast.getTextOfLatestToast());
        // A non-whole age such as 45.5 also starts nothing.
        assertNull(calculate(calc, "45.5", "200", "50", "120"));
    }

    @Test
    public void backAsksBeforeClosing() {
        // Builds SplashActivity first; the checks below then expect CustomFont.GEORGIA to be
        // loaded and used for the exit message.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity calc = calculator();
        calc.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertNotNull(CustomFont.GEORGIA);
        assertSame(CustomFont.GEORGIA, ((TextView) exit.findViewById(R.id.exit_message)).getTypeface());
        // The right button only closes the dialog, leaving the calculator open; the left button
        // below closes the calculator as well.
        exit.findViewById(R.id.right).performClick();
        assertFalse(exit.isShowing());
        assertFalse(calc.isFinishing());

        calc.onBackPressed();
        exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.left).performClick();
        assertFalse(exit.isShowing());
        assertTrue(calc.isFinishing());
    }
}
