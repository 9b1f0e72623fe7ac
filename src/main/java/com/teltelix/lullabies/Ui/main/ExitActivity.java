package com.teltelix.lullabies.Ui.main;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.teltelix.lullabies.R;

/**
 * Asks whether to leave the app. Yes reports result 90, on which MainActivity stops the player
 * and closes; no only closes this screen.
 */
public class ExitActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.exit_activity_layout);
    }

    public void onClickedYes(View view) {
        setResult(90);
        finish();
    }

    public void onClickedNo(View view) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any loss of focus closes the question, as the menu does.
        finish();
    }
}
