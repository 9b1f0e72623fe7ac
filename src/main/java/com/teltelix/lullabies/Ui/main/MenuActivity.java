/*
 * Presents a menu whose four handlers each set a distinct result code (60, 70, 80 or 91) and
 * finish, so the activity that launched it decides what each choice does. Being paused also closes
 * the menu, which leaves the default cancelled result.
 */
package com.teltelix.lullabies.Ui.main;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.teltelix.lullabies.R;

public class MenuActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.menu_activity_layout);


    }

    public void onClickedOurApps(View view) {
        // setResult has to run before finish so the code reaches the caller's result callback.
        setResult(60);
        finish();
    }

    public void onClickRateApp(View view) {
        setResult(70);
        finish();

    }

    public void onClickedInstruction(View view) {
        setResult(80);
        finish();
    }

    public void onClickedExit(View view) {
        setResult(91);
        finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
