/*
 * Shows a closing screen after playback. On creation it destroys and clears the banner held
 * statically in MainActivity, then writes 0 to the "onStopPlayer" flag. Its one button calls the
 * database handler's setAllstopIsplayngBD and closes the screen. The activity also finishes
 * whenever it is paused, so it does not stay in the back stack.
 */
package com.teltelix.lullabies.Ui.main;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.teltelix.lullabies.MainActivity;
import com.teltelix.lullabies.R;
import com.teltelix.lullabies.bd.BDHandler;

public class EndPlayActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The banner field is static and shared with MainActivity, so nulling it after destroy
        // lets later null checks, such as the one in InstructionActivity, skip it.
        if(MainActivity.mBanner != null) {

            MainActivity.mBanner.destroy();
            MainActivity.mBanner = null;
        }
        setContentView(R.layout.end_play_layout);



        // Writing 0 clears the stop signal that both song list fragments read in onResume, where
        // only the value 1 makes them act.
        SharedPreferences preferences = getSharedPreferences("onStopPlayer", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("onStopPlayer", 0);
        editor.apply();

        Button button = findViewById(R.id.button__end_play);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BDHandler bdHandler = BDHandler.getInstance(getApplicationContext());
                bdHandler.setAllstopIsplayngBD();
                finish();
            }
        });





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
