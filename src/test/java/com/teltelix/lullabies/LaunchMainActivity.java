/*
 * Launches MainActivity as the launcher would, prints the tab titles and the first page's rows,
 * and draws the screen into a PNG. It asserts nothing, so it fails only on an exception. It does
 * not go through AppRun, so statics left by other tests stay. Native graphics mode makes the
 * drawing produce real pixels.
 */
package com.teltelix.lullabies;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its launcher does, with Robolectric as the host, prints what the main
 * screen shows and saves a picture of it to target/main-screen.png. Not part of the test suite:
 * mvn -B -ntp test -Dtest=LaunchMainActivity -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchMainActivity {

    @Test
    public void launch() throws Exception {
        // Resolved by the package manager, so the activity started is the one the manifest marks
        // as launcher.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.teltelix.lullabies");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("tab " + i + ": " + tabs.getTabAt(i).getText());
        }
        View decor = activity.getWindow().getDecorView();
        // Laid out twice at a tall size so the list lays out as many rows as fit, since a
        // RecyclerView only has children for rows on screen.
        for (int pass = 0; pass < 2; pass++) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(5200, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 5200);
        }
        RecyclerView list = activity.findViewById(R.id.first_fragment__recycler_view);
        // getChildCount counts laid-out rows only, so the 5200 height decides how many rows print.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name_song_item);
            TextView second = list.getChildAt(i).findViewById(R.id.sername_song_item);
            System.out.println("row " + (i + 1) + ": " + name.getText() + " / " + second.getText());
        }
        // Laid out again at phone size before drawing, so the picture matches a 1080 by 1920
        // screen.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // PNG is lossless, so the quality of 100 is ignored; the relative path resolves against
        // the working directory.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/main-screen.png");
    }
}
