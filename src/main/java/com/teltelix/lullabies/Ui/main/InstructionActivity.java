/*
 * Shows the instruction text, rendered from an HTML string resource. On creation it destroys and
 * clears MainActivity's shared banner, its back handler closes the screen, and it finishes itself
 * whenever it is paused.
 */
package com.teltelix.lullabies.Ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import com.teltelix.lullabies.MainActivity;
import com.teltelix.lullabies.R;

public class InstructionActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (MainActivity.mBanner != null){
            MainActivity.mBanner.destroy();
            MainActivity.mBanner = null;
        }

        setContentView(R.layout.instruction_layout);

        TextView textView = findViewById(R.id.textView__instruction_layout);
        // FROM_HTML_MODE_COMPACT turns the resource's HTML markup into styled text and separates
        // block elements with single line breaks.
        textView.setText(HtmlCompat.fromHtml(getString(R.string.text_instruction),HtmlCompat.FROM_HTML_MODE_COMPACT));




    }

    public void onClickBack(View view) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause means that leaving the app discards this screen instead of keeping it
        // to return to.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
