/*
 * Drives the Registration activity under Robolectric against a RegistrationServer listening on
 * loopback. Before each test a new server is started on a free port and its address is passed in
 * the cv_risk.server.url system property; after each test the server is stopped and the property
 * cleared, so no registrations or address carry over. The helpers pick spinner items by their
 * visible text, type into the fields, press register, then run the main looper until the progress
 * dialog closes. Each test then checks what was saved in Preferences, which screen opened next,
 * and which form fields reached the server.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.cylabex.cv_risk.EnglishSplashActivity;
import com.cylabex.cv_risk.R;
import com.cylabex.cv_risk.Registration;
import com.cylabex.cv_risk.server.Json;
import com.cylabex.cv_risk.utils.Preferences;
import com.cylabex.cv_risk.utils.Response;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The registration form against the stub server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    /**
     * Reads the same SharedPreferences store the activity writes to, so the assertions see exactly
     * what the app saved.
     */
    private final Preferences prefs = new Preferences(RuntimeEnvironment.getApplication());
    private RegistrationServer stub;

    @Before
    public void startStub() throws Exception {
        // Port 0 lets the system choose a free port, and port() reads back the one actually bound,
        // so repeated runs cannot collide on a fixed port.
        stub = RegistrationServer.start(0);
        System.setProperty("cv_risk.server.url", "http://127.0.0.1:" + stub.port() + "/cv_risk/api/v1/");
    }

    @After
    public void stopStub() {
        // Clearing the property as well as stopping the server means a later test never points at
        // a port that is no longer open.
        stub.stop();
        System.clearProperty("cv_risk.server.url");
    }

    private static Activity form(Intent intent) {
        // setup() runs the activity through create, start and resume, so its views and listeners
        // are ready before anything is clicked.
        return Robolectric.buildActivity(Registration.class, intent).setup().get();
    }

    private static void choose(Activity form, int spinner, String item) {
        Spinner sp = form.findViewById(spinner);
        // Looks up the position from the item's visible text; the check at the end of this helper
        // confirms the wanted item really ended up selected.
        sp.setSelection(Arrays.asList(items(form, spinner)).indexOf(item));
        // The selection listener runs from the main looper, so idling it is what lets the app
        // react (loading the countries, switching the locale) before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(item, sp.getSelectedItem().toString());
    }

    private static void type(Activity form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    /** Fills the form, sends it and waits until the progress dialog closes. */
    private static void register(Activity form, String language, String country, String name, String email) throws Exception {
        choose(form, R.id.spn_lang, language);
        choose(form, R.id.spn_country, country);
        type(form, R.id.edt_name, name);
        type(form, R.id.edt_email, email);
        type(form, R.id.edt_phone, "+254 700 000000");
        type(form, R.id.edt_clinic, "1 Hospital Road, Nairobi");
        form.findViewById(R.id.register).performClick();
        // The reply arrives asynchronously, so this polls up to 600 times at 25 ms, about 15 s,
        // idling the looper each time so the posted result can close the dialog. When no dialog is
        // showing, as after a failed validation or with no network, the loop exits at once.
        for (int i = 0; i < 600 && progressShowing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the dialog is still open after the whole wait.
        assertFalse(progressShowing());
    }

    private static boolean progressShowing() {
        // getLatestDialog is null until some dialog has been shown, hence the null check first.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void validRegistrationReachesServerAndOpensBrandSplash() throws Exception {
        Activity form = form(new Intent());
        register(form, "English", "Kenya", "Dr Jane Doe", "jane@clinic.example");
        assertEquals("Dr Jane Doe", prefs.getString("name"));
        assertTrue(prefs.getBoolean("login"));
        // checkresponse holds the code from the server's reply; CalculatorTest stores the same 200
        // to get past the registration check.
        assertEquals(200, prefs.getInt("checkresponse"));
        assertTrue(form.isFinishing());
        assertEquals(EnglishSplashActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        // Exactly one accepted POST; the server keeps only forms whose fields are all present and
        // not blank.
        assertEquals(1, stub.registrations().size());
        Map<String, String> sent = stub.registrations().get(0);
        assertEquals("register", sent.get("method"));
        assertEquals("English", sent.get("language"));
        assertEquals("Kenya", sent.get("country"));
        assertEquals("jane@clinic.example", sent.get("email"));
        assertEquals("1 Hospital Road, Nairobi", sent.get("clinic_address"));
    }

    @Test
    public void unreachableServerClosesProgressAndKeepsForm() throws Exception {
        int closed;
        // Binding port 0 and closing the socket at once leaves a port with nothing listening, so
        // the app's connection is refused instead of timing out.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // Overrides the address set in startStub for this test only; stopStub still clears it
        // afterwards.
        System.setProperty("cv_risk.server.url", "http://127.0.0.1:" + closed + "/");
        Activity form = form(new Intent());
        register(form, "English", "Kenya", "Dr Jane Doe", "jane@clinic.example");
        assertFalse(prefs.getBoolean("login"));
        // Nothing was saved, so the key still reads as the Preferences default of 0.
        assertEquals(0, prefs.getInt("checkresponse"));
        assertFalse(form.isFinishing());
    }

    @Test
    public void invalidFieldsToastAndSendNothing() throws Exception {
        Activity form = form(new Intent());
        // The empty name stops the request before any progress dialog, so register() returns
        // straight after the click.
        register(form, "English", "Kenya", "", "jane@clinic.example");
        assertEquals(form.getString(R.string.enetrname), ShadowToast.getTextOfLatestToast());

        type(form, R.id.edt_name, "Dr Jane Doe");
        type(form, R.id.edt_email, "jane@");
        // The invalid-mail toast is checked right after typing, with no click, so the e-mail field
        // is validated while it is being edited.
        assertEquals(form.getString(R.string.invalidmail), ShadowToast.getTextOfLatestToast());
        type(form, R.id.edt_email, "jane@clinic.example");
        // "70000" has only five digits and fails the ten-digit check, even though name and e-mail
        // are now valid.
        type(form, R.id.edt_phone, "70000");
        form.findViewById(R.id.register).performClick();
        assertEquals(form.getString(R.string.err_msg_10_digit), ShadowToast.getTextOfLatestToast());
        // None of the three failed attempts sent anything to the server.
        assertTrue(stub.registrations().isEmpty());
        assertFalse(form.isFinishing());
    }

    @Test
    public void serverRefusalShowsItsMessageAndKeepsForm() {
        Registration form = (Registration) form(new Intent());
        Response refused = new Response();
        refused.code = 400;
        refused.message = "email already registered";
        // Calls the parser callback directly with a 400 Response, which tests the refusal branch
        // with no network involved.
        form.onParsingCompletion(refused, Json.REGISTER);
        assertEquals("email already registered", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("login"));
        assertFalse(form.isFinishing());
    }

    @Test
    public void noNetworkToasts() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With a null active network, InternetStatus.isConnectedToInternet returns false, so the
        // form toasts instead of sending.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity form = form(new Intent());
        register(form, "English", "Kenya", "Dr Jane Doe", "jane@clinic.example");
        assertEquals("No Internet connection", ShadowToast.getTextOfLatestToast());
        assertTrue(stub.registrations().isEmpty());
    }

    private static String[] items(Activity form, int spinner) {
        // Reads each adapter item as text, so the spinners can be compared by what the user sees.
        Spinner sp = form.findViewById(spinner);
        String[] items = new String[sp.getCount()];
        for (int i = 0; i < items.length; i++)
            items[i] = sp.getItemAtPosition(i).toString();
        return items;
    }

    @Test
    public void languageChoiceLoadsCountriesOrSwitchesLocale() throws Exception {
        Activity form = form(new Intent());
        choose(form, R.id.spn_lang, "English");
        // Once English is chosen, the country spinner holds exactly the english_country array, in
        // order.
        assertEquals(Arrays.asList(form.getResources().getStringArray(R.array.english_country)), Arrays.asList(items(form, R.id.spn_country)));
        choose(form, R.id.spn_country, "Uganda");
        // The chosen country is saved as soon as it is selected, before the form is sent.
        assertEquals("Uganda", prefs.getString("country"));

        // Choosing French saves "fr" and finishes the form, reopening Registration so that it
        // comes up in the new locale.
        choose(form, R.id.spn_lang, "French");
        assertEquals("fr", prefs.getString("lang"));
        assertTrue(form.isFinishing());
        Intent reopen = shadowOf(form).getNextStartedActivity();
        assertEquals(Registration.class.getName(), reopen.getComponent().getClassName());

        // The reopened form is in French; a French country then reaches the brand splash.
        Activity french = form(reopen);
        // In the reopened form the language list is in French, with the prompt as the first entry.
        assertEquals(Arrays.asList("Choisir la langue", "Anglais", "Français", "Russe"), Arrays.asList(items(french, R.id.spn_lang)));
        register(french, "Français", "Tanzanie", "Dr Jean Dupont", "jean@clinic.example");
        Intent splash = shadowOf(french).getNextStartedActivity();
        // The language is passed on to the brand splash in the currentlang extra.
        assertEquals("fr", splash.getStringExtra("currentlang"));
        // Building the brand splash from that Intent confirms it starts with the French extra.
        Robolectric.buildActivity(EnglishSplashActivity.class, splash).setup();
        // The server received the country exactly as the French list shows it.
        assertEquals("Tanzanie", stub.registrations().get(0).get("country"));
    }
}
