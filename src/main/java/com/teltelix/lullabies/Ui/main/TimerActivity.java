/*
 * Edits a playback timer stored under "timer" in the "BackgroundPlayer" preferences, showing the
 * stored value or OFF on open and on resume. Enter validates the typed number and saves it. If
 * BackgroundSoundService reports its player working, Enter also cancels the service's countdown
 * and builds a new one from the value. Delete stores -1, cancels any countdown, blanks the timer
 * views held statically in MainActivity and sets the service's isComplection to false. A
 * successful Enter, Delete and any pause each close the screen.
 */
package com.teltelix.lullabies.Ui.main;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teltelix.lullabies.MainActivity;
import com.teltelix.lullabies.R;
import com.teltelix.lullabies.services.BackgroundSoundService;

public class TimerActivity extends AppCompatActivity {

    private TextView viewTime;
    private EditText inputTime;
    private TextView viewTextMinutes;

    /**
     * Both are reassigned on every button press, so they carry nothing between presses.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.timer_activity_layout);

        viewTime = findViewById(R.id.time_text_view__timer_activity);
        inputTime = findViewById(R.id.editText_timer_activity);
        Button buttonEnter = findViewById(R.id.enter_btn_timer_activity);
        Button buttonDelete = findViewById(R.id.delete_btn_timer_activity);
        viewTextMinutes = findViewById(R.id.timer_minutes_text_view_timer_activity);

        // Fills the display before any input so the user sees the current setting at once.
        getTimer();


        buttonEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String inputText = inputTime.getText().toString();
                // An empty field only shows a toast and keeps the screen open; without this check
                // parseInt would throw on the empty string.
                if (inputText.length() < 1){
                    Toast toastText_If_empty_EditText = Toast.makeText(getBaseContext(), R.string.toast_text_if_empty_edittext,Toast.LENGTH_SHORT);
                    toastText_If_empty_EditText.show();
                } else if (inputText.length() < 10 && Integer.parseInt(inputText) > 0 & Integer.parseInt(inputText) < 10000) {
                    preferences = getApplicationContext().getSharedPreferences("BackgroundPlayer", MODE_PRIVATE );
                    editor = preferences.edit();
                    // apply writes to disk asynchronously but updates the in-memory preferences at
                    // once, so getTimer sees the new value immediately.
                    editor.putInt("timer",Integer.parseInt(inputTime.getText().toString()));
                    editor.apply();
                    // The countdown is replaced only while the service reports its player working;
                    // otherwise only the stored value changes here.
                    if (BackgroundSoundService.isPlayerWorking) {
                        if(BackgroundSoundService.countDownTimer != null) {
                            BackgroundSoundService.countDownTimer.cancel();
                        }
                        if (BackgroundSoundService.player != null) {
                            BackgroundSoundService.createTimer(getApplicationContext(),Integer.parseInt(inputTime.getText().toString()));
                        }
                    }
                    // Only a valid entry closes the screen; invalid input leaves it open.
                    finish();
                }else {
                    // Values of 0 or below reach this branch. Only 10000 and above get a message,
                    // as do numbers of ten digits or more, which an int may not hold.
                    if (inputText.length() >= 10 || Integer.parseInt(inputText) >= 10000) {
                        Toast toastText_If_time_not_less_10000 = Toast.makeText(getBaseContext(), R.string.toast_text_if_time_not_less_10000,Toast.LENGTH_SHORT);
                        toastText_If_time_not_less_10000.show();
                    }
                }

            }
        });

        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences = getApplicationContext().getSharedPreferences("BackgroundPlayer", MODE_PRIVATE );
                editor = preferences.edit();
                // -1 is the value getTimer shows as OFF, the same as a missing key.
                editor.putInt("timer", -1);
                editor.apply();
                // MainActivity's timer views are blanked only when a countdown exists;
                // textViewTimerDvoeto4ie is hidden with a transparent text colour rather than by
                // clearing its text.
                if(BackgroundSoundService.countDownTimer != null) {
                    BackgroundSoundService.countDownTimer.cancel();
                    MainActivity.textViewTimerHour.setText("");
                    MainActivity.textViewTimerDvoeto4ie.setTextColor(Color.TRANSPARENT);
                    MainActivity.textViewTimerMinutes.setText("");
                }
                // isComplection is set to false whether or not a countdown existed.
                BackgroundSoundService.isComplection = false;
                finish();
                Toast toastTextTimerOFF = Toast.makeText(getApplicationContext(), R.string.toast_text_timer_off,Toast.LENGTH_SHORT);
                toastTextTimerOFF.show();
            }
        });

    }


    /**
     * Reads the timer with -1 as the default. 0 or -1 shows OFF and hides the minutes label, and a
     * positive value such as 30 shows "30" with the label visible. Any other negative value leaves
     * both views as they were.
     */
    private void getTimer(){
        int time = getSharedPreferences("BackgroundPlayer", MODE_PRIVATE).getInt("timer",-1);

        // With ints the single | gives the same result as ||, only it evaluates both sides.
        if (time == 0 | time == -1){
            viewTime.setText("OFF");
            viewTextMinutes.setVisibility(View.INVISIBLE);
        }else if (time > 0) {
            viewTime.setText(""+time);
            viewTextMinutes.setVisibility(View.VISIBLE);
        }

    }


    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so on first show the display is read twice.
        getTimer();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }
}
