/*
 * Checks two helpers: Utils.calculateAge, given a birth date written as "dd MMM yyyy", and
 * CustomFont.title, whose span must draw with the bold typeface that initiateFontUniversally
 * loads.
 */
package com.cylabex.cv_risk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void ageCountsTheBirthdayOnlyOnceItHasCome() throws Exception {
        Calendar birth = Calendar.getInstance();
        // Exactly 40 years before today: a birthday that falls today counts, so the age is 40.
        birth.add(Calendar.YEAR, -40);
        SimpleDateFormat form = new SimpleDateFormat("dd MMM yyyy");
        assertEquals("40", Utils.calculateAge(form.format(birth.getTime())));
        // Born tomorrow's date: the birthday of this year is still to come.
        birth.add(Calendar.DAY_OF_MONTH, 1);
        // The expected value is the current year minus the birth date's own year, minus one, so a
        // date 40 years back but one day later gives 39; using birth's own year keeps this right
        // even when the added day rolls into the next year.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - birth.get(Calendar.YEAR) - 1),
                Utils.calculateAge(form.format(birth.getTime())));
    }

    @Test
    public void titleDrawsInTheLoadedBoldFont() {
        // Fonts must be loaded first, otherwise BRANDON_BOLD is not yet set for title() to use.
        new CustomFont().initiateFontUniversally(RuntimeEnvironment.getApplication());
        SpannableString title = new CustomFont().title("CV Risk");
        TextPaint paint = new TextPaint();
        // Applying the title's first metric span to a fresh paint shows which typeface it draws
        // with.
        title.getSpans(0, title.length(), MetricAffectingSpan.class)[0].updateDrawState(paint);
        assertNotNull(CustomFont.BRANDON_BOLD);
        assertSame(CustomFont.BRANDON_BOLD, paint.getTypeface());
    }
}
