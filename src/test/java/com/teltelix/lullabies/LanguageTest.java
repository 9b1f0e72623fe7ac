/*
 * Checks choosing a language end to end, and how the stored setting picks the app's locale. choose
 * drives SetLocaleActivity from an intent MainActivity recorded and checks the chosen spinner row.
 * It then presses the button, checks the stored setting, the emptied song table and the result
 * code, and hands that result back to MainActivity. assertScreen checks the recreated screen's
 * tabs and its reseeded first song. Locale.setDefault and the resource configuration are
 * process-wide, so each test ends by restoring both.
 */
package com.teltelix.lullabies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.teltelix.lullabies.Ui.main.SetLocaleActivity;
import com.teltelix.lullabies.bd.BDHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Read when the test object is built, before any test changes the default.
     */
    private final Locale original = Locale.getDefault();

    @After
    public void backToEnglish() {
        Locale.setDefault(original);
        Configuration config = app.getResources().getConfiguration();
        config.setLocale(original);
        app.getResources().updateConfiguration(config, app.getResources().getDisplayMetrics());
    }

    /**
     * Opens the language screen for result, picks a spinner row (a flag and a name), presses the
     * button and hands the result back.
     */
    private void choose(ActivityController<MainActivity> main, int position, int stored) {
        MainActivity activity = main.get();
        // Robolectric records this start without running it; the recorded intent builds the
        // language screen below.
        activity.startActivityForResult(new Intent(activity, SetLocaleActivity.class), 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        SetLocaleActivity locale = Robolectric.buildActivity(SetLocaleActivity.class, started).setup().get();
        Spinner spinner = locale.findViewById(R.id.spinner_langs);
        // A null convertView makes the adapter inflate a fresh row; positions 0 and 1 index the
        // two arrays that follow, Russian then English.
        View row = spinner.getAdapter().getDropDownView(position, null, spinner);
        assertEquals(app.getString(new int[]{R.string.word_russian, R.string.word_english}[position]),
                ((TextView) row.findViewById(R.id.textView2__spinner_item)).getText().toString());
        assertEquals(new int[]{R.drawable.ic_flag_russian, R.drawable.ic_flag_uk}[position],
                shadowOf(row.findViewById(R.id.imageView__spinner_item).getBackground()).getCreatedFromResId());
        spinner.setSelection(position);
        locale.findViewById(R.id.button).performClick();
        assertEquals(stored, MainActivity.readFromSP("Background", "langSetting", app));
        // The button leaves the song table empty; assertScreen later finds 34 rows again on the
        // recreated main screen.
        assertEquals(0, BDHandler.getInstance(app).getAllSongs().size());
        assertEquals(7571, shadowOf(locale).getResultCode());
        // The code set by the language screen is passed to MainActivity's onActivityResult, after
        // which the screen is laid out again.
        shadowOf(activity).receiveResult(started, shadowOf(locale).getResultCode(), null);
        AppRun.layout(main.get());
    }

    private void assertScreen(MainActivity activity, String... names) {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // names holds the three tab titles followed by the first song's name.
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], tabs.getTabAt(i).getText().toString());
        }
        assertEquals(34, BDHandler.getInstance(app).getAllSongs().size());
        assertEquals(names[3], BDHandler.getInstance(app).getAllSongs().get(0).getNameSong());
    }

    @Test
    public void languageScreenRecreatesTheMainScreenInRussianAndBackInEnglish() {
        ActivityController<MainActivity> main = AppRun.start();
        MainActivity first = main.get();

        choose(main, 0, 0);
        // A different instance from the controller shows that the main screen was recreated.
        assertNotSame(first, main.get());
        assertScreen(main.get(), "Колыбельные", "Звуки", "Плейлист", "Спят усталые");

        choose(main, 1, 1);
        assertScreen(main.get(), "Lullabies", "Sounds", "Playlist", "Tired toys");
    }

    @Test
    @Config(qualifiers = "de")
    public void firstVisitInAnotherLanguageShowsAndStoresEnglish() {
        SetLocaleActivity locale = Robolectric.buildActivity(SetLocaleActivity.class).setup().get();
        assertEquals(1, ((Spinner) locale.findViewById(R.id.spinner_langs)).getSelectedItemPosition());
        assertEquals(1, MainActivity.readFromSP("Background", "langSetting", app));
    }

    @Test
    public void storedSettingPicksRussianOrEnglishAndNothingStoredKeepsTheLocale() {
        // Stored 1 gives English and stored 0 gives Russian, in both the resource configuration
        // and the default locale.
        MainActivity.writeToSP(1, "Background", "langSetting", app);
        MainActivity.changeLangForActivities(app);
        assertEquals("en", app.getResources().getConfiguration().getLocales().get(0).getLanguage());

        MainActivity.writeToSP(0, "Background", "langSetting", app);
        MainActivity.changeLangForActivities(app);
        assertEquals("ru", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("ru", Locale.getDefault().getLanguage());

        // With nothing stored the locale is left as it was, so the Russian from the step before
        // stays, strings included.
        app.getSharedPreferences("Background", 0).edit().clear().commit();
        MainActivity.changeLangForActivities(app);
        assertEquals("ru", Locale.getDefault().getLanguage());
        assertEquals("Колыбельные", app.getString(R.string.lullabies__tab_name));
    }
}
