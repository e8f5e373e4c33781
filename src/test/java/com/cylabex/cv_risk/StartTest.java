/*
 * Checks where SplashActivity sends the user as saved flags build up, then the CheckRegisteration
 * screen and Disclaimer. routeAfterSplash builds the splash, advances 2 s and returns the Intent
 * it started. The flags are added in the order registeruser, disclaimer_read, login, and each one
 * moves the target a step further. The later tests build the check screen from that routed Intent
 * while no flags are set.
 */
package com.cylabex.cv_risk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.cylabex.cv_risk.utils.Preferences;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The launch routing, the registration check and the disclaimer. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Preferences prefs = new Preferences(RuntimeEnvironment.getApplication());

    private Intent routeAfterSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The splash finishes itself after routing, so it is not left on the back stack.
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getShortClassName();
    }

    @Test
    public void splashRoutesBySavedFlags() {
        // With no flags saved, every getBoolean reads false and the route is the registration
        // check.
        assertEquals(".CheckRegisteration", screen(routeAfterSplash()));
        prefs.setBoolean("registeruser", true);
        assertEquals(".Disclaimer", screen(routeAfterSplash()));
        prefs.setBoolean("disclaimer_read", true);
        assertEquals(".Registration", screen(routeAfterSplash()));
        prefs.setBoolean("login", true);
        prefs.setString("lang", "fr");
        Intent next = routeAfterSplash();
        // Once login is set, the splash opens the brand splash and passes the saved lang as
        // currentlang.
        assertEquals(".EnglishSplashActivity", screen(next));
        assertEquals("fr", next.getStringExtra("currentlang"));
    }

    private Activity checkScreen() {
        return Robolectric.buildActivity(CheckRegisteration.class, routeAfterSplash()).setup().get();
    }

    @Test
    public void tickingYesSavesRegistrationAndDisclaimerAcceptanceOpensRegistration() {
        Activity check = checkScreen();
        // checkBox1 is the yes box: ticking it saves registeruser and moves on to Disclaimer.
        check.findViewById(R.id.checkBox1).performClick();
        assertTrue(prefs.getBoolean("registeruser"));
        assertTrue(check.isFinishing());
        Intent toDisclaimer = shadowOf(check).getNextStartedActivity();
        assertEquals(".Disclaimer", screen(toDisclaimer));

        Activity disclaimer = Robolectric.buildActivity(Disclaimer.class, toDisclaimer).setup().get();
        // Opening Disclaimer saves nothing by itself; only pressing accept sets disclaimer_read.
        assertFalse(prefs.getBoolean("disclaimer_read"));
        disclaimer.findViewById(R.id.accept).performClick();
        assertTrue(prefs.getBoolean("disclaimer_read"));
        assertTrue(disclaimer.isFinishing());
        assertEquals(".Registration", screen(shadowOf(disclaimer).getNextStartedActivity()));
    }

    @Test
    public void tickingNoClosesAndUntickingYesToasts() {
        Activity check = checkScreen();
        // checkBox2 is the no box: it closes the screen without saving registeruser.
        check.findViewById(R.id.checkBox2).performClick();
        assertTrue(check.isFinishing());
        assertFalse(prefs.getBoolean("registeruser"));

        check = checkScreen();
        CheckBox yes = check.findViewById(R.id.checkBox1);
        yes.setChecked(true);
        // Takes the Intent started by ticking yes off the queue, so the assertNull below sees only
        // what unticking starts.
        shadowOf(check).getNextStartedActivity();
        yes.setChecked(false);
        // Unticking yes shows the registercheck toast and starts no screen.
        assertEquals(check.getString(R.string.registercheck), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(check).getNextStartedActivity());
    }
}
