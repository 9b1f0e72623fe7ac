/*
 * Lets the user pick Russian or English from a flag spinner and stores the choice as an int under
 * Background/langSetting, 0 for Russian and 1 for English. On creation it applies the saved
 * language, preselects the spinner from the current resource locale, and restyles the closed
 * spinner text by screen density on every selection. Confirming writes the setting, clears the
 * BDHandler store, returns result 7571 and finishes; pausing clears MainActivity's open flag,
 * shows a notification chosen by the player state and also finishes.
 */
package com.teltelix.lullabies.Ui.main;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.teltelix.lullabies.MainActivity;
import com.teltelix.lullabies.R;
import com.teltelix.lullabies.bd.BDHandler;
import com.teltelix.lullabies.services.BackgroundSoundService;

import java.util.ArrayList;
import java.util.Locale;

public class SetLocaleActivity extends AppCompatActivity {

    private Spinner spinner;

    private Button button;

    private static int stateFromSP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Called before super.onCreate and setContentView, so any locale change it makes to the
        // base context is in place when views and strings are loaded.
        MainActivity.changeLangForActivities(getBaseContext());

        super.onCreate(savedInstanceState);

        stateFromSP = MainActivity.readFromSP("Background", "langSetting", getBaseContext());

        setContentView(R.layout.locale_activity_layout);

        spinner = findViewById(R.id.spinner_langs);

        button = findViewById(R.id.button);

        // The order built in languageList fixes the spinner indices used below: 0 is Russian, 1 is
        // English.
        LangAdapterForSpinner langAdapterForSpinner = new LangAdapterForSpinner(this, R.layout.support_simple_spinner_dropdown_item, languageList());

        spinner.setAdapter(langAdapterForSpinner);

        int selectedLangSpinner = 0; // 1 - english 0 - russian

        Locale currentLocale = getCurrentLocale(getBaseContext());

        // Matches the locale's display language in English or Russian wording; any other language,
        // such as German, falls through to the last branch and selects English (1).
        if (currentLocale.getDisplayLanguage().toLowerCase().equals("english") || currentLocale.getDisplayLanguage().toLowerCase().equals("английский")) {
            spinner.setSelection(1, true);

            selectedLangSpinner = 1;
        } else if (currentLocale.getDisplayLanguage().toLowerCase().equals("русский") || currentLocale.getDisplayLanguage().toLowerCase().equals("russian")) {
            spinner.setSelection(0, true);

        } else {

            spinner.setSelection(1, true);

            selectedLangSpinner = 1;
        }

        // The detected index is saved only when the stored setting reads -5; any other stored
        // value is left untouched.
        if (stateFromSP == -5) {
            MainActivity.writeToSP(selectedLangSpinner,"Background", "langSetting", getBaseContext());


        }

        // Styles the collapsed view right after the preset selection; the listener below restyles
        // it on each later selection.
        changeSpinnerView();

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                changeSpinnerView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setLangSetting();

                // deleteAll runs before setResult and finish, so the caller receives the result
                // only after the store is cleared.
                new BDHandler(getBaseContext()).deleteAll();

                setResult(7571);

                finish();

            }
        });
    }

    /**
     * Maps the selection to the stored code by comparing the item's lower-cased toString() to
     * "english"; any other text, including the Russian word, stores 0.
     */
    private void setLangSetting() {

        int selectedLanguage = 0;

        if (spinner.getSelectedItem().toString().toLowerCase().equals("english")) {
            selectedLanguage = 1;
        } else {
            selectedLanguage = 0;
        }


        MainActivity.writeToSP(selectedLanguage,"Background", "langSetting", getBaseContext());


    }

    /**
     * An empty code returns without change; otherwise both the default Locale and the given
     * context's resource configuration are switched, e.g. "en" becomes new Locale("en").
     */
    public static void changeLang(String lang, Context context) {
        if (lang.equalsIgnoreCase(""))
            return;
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());

    }

    private ArrayList<CountryInfo> languageList() {
        ArrayList<CountryInfo> countryInfos = new ArrayList<CountryInfo>();
        CountryInfo info  = new CountryInfo( getApplicationContext().getString(R.string.word_russian), R.drawable.ic_flag_russian);
        countryInfos.add(info);
        countryInfos.add(new CountryInfo(getApplicationContext().getString(R.string.word_english), R.drawable.ic_flag_uk));

        return countryInfos;
    }

    /**
     * From API 24 the first entry of the configuration's locale list is used; older versions read
     * the single locale field.
     */
    private Locale getCurrentLocale(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        } else {
            //noinspection deprecation
            return context.getResources().getConfiguration().locale;
        }
    }


    /**
     * Sets the collapsed text black, centered and sized in sp by density; branches are tried top
     * down, so density 3.5 gives 27, 2.5 takes the >= 2.0 branch and gives 25, and below 1.0
     * nothing changes. The cast relies on the selected view being a TextView.
     */
    private void changeSpinnerView() {



        double density =  getResources().getDisplayMetrics().density;

        if (density >= 4.0) {
            TextView textView = ((TextView)spinner.getSelectedView());
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(25f);
            textView.setGravity(Gravity.CENTER);
        }

        else if (density >= 3.0 && density < 4.0) {
            TextView textView = ((TextView)spinner.getSelectedView());
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(27f);
            textView.setGravity(Gravity.CENTER);
        }

        else if (density >= 2.0) {
            TextView textView = ((TextView)spinner.getSelectedView());
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(25f);
            textView.setGravity(Gravity.CENTER);
        }

        else if (density >= 1.5 && density < 2.0) {
            TextView textView = ((TextView)spinner.getSelectedView());
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(24f);
            textView.setGravity(Gravity.CENTER);
        }

        else if (density >= 1.0 && density < 1.5) {
            TextView textView = ((TextView)spinner.getSelectedView());
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(15f);
            textView.setGravity(Gravity.CENTER);
        }



    }



    /**
     * Public and taking a View so it can serve as an XML onClick handler; it opens the drop-down
     * as a tap on the spinner would.
     */
    public  void onClicKSpinner_box(View view){

        spinner.performClick();
    }

    @Override
    protected void onResume() {
        super.onResume();

        MainActivity.langActivityIsOpen = true;

    }

    @Override
    protected void onPause() {

        MainActivity.langActivityIsOpen = false;

        // Notification kind 1 while the background player is running, 2 otherwise.
        if (BackgroundSoundService.isPlayerWorking) {

            MainActivity.showNotif(1,getBaseContext());
        } else {
            MainActivity.showNotif(2,getBaseContext());
        }

        super.onPause();

        // Finishing on pause means leaving the screen discards any unconfirmed choice.
        finish();

    }


}
