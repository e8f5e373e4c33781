/*
 * Starts the app the way the launcher does and prints the screen it reaches. It resolves the
 * package's launch Intent, builds that activity, advances the virtual clock 2 s, then builds
 * whichever activity the first one started and prints its class and title along with the
 * registration server address in use.
 */
package com.cylabex.cv_risk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start command: starts the launcher activity as Android does and prints the screen shown after its 2 s. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launcher);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity shown = start(shadowOf(splash).getNextStartedActivity());
        // When the property is unset this prints a fixed phrase in place of an address.
        System.out.println("Registration server: " + System.getProperty("cv_risk.server.url", "the address the app names"));
        System.out.println("Showing: " + shown.getClass().getSimpleName() + " - " + shown.getTitle());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        // The class comes from the Intent's component, so any started screen can be built without
        // naming it here.
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
