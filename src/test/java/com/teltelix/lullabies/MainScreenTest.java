/*
 * Checks what one launch shows on the main screen and how its repeat and back controls behave.
 * Each test starts from AppRun.start, so the statics of MainActivity, the service and BDHandler
 * start cleared. It covers the toolbar views, the three English tab titles, the banner, the seeded
 * songs and the notification permission. It also covers the rows of the first two pages, the
 * repeat choice kept in shared preferences across launches, and the two-step exit.
 */
package com.teltelix.lullabies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.teltelix.lullabies.Ui.main.ExitActivity;
import com.teltelix.lullabies.Ui.main.OneSong;
import com.teltelix.lullabies.bd.BDHandler;
import com.yandex.mobile.ads.banner.BannerAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void startShowsToolbarTabsBannerSeedsSongsAndAsksForNotifications() {
        Context app = RuntimeEnvironment.getApplication();
        // Notifications are turned off before launch, so the app is expected to request
        // POST_NOTIFICATIONS, checked at the end.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        ActivityController<MainActivity> main = AppRun.start();
        MainActivity activity = main.get();

        for (int id : new int[]{R.id.repeat_image_button, R.id.timer_image_button, R.id.menu_button,
                R.id.text_view_timer_on_main_activity_hour, R.id.dvoeto4ie, R.id.text_view_timer_on_main_activity_minutes}) {
            assertNotNull(activity.findViewById(id));
        }
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Lullabies", tabs.getTabAt(0).getText().toString());
        assertEquals("Sounds", tabs.getTabAt(1).getText().toString());
        assertEquals("Playlist", tabs.getTabAt(2).getText().toString());
        android.view.ViewGroup banner = activity.findViewById(R.id.ad_view_container);
        assertTrue(banner.getChildAt(0) instanceof BannerAdView);
        // Pausing and resuming must leave exactly one banner in the container.
        main.pause().resume();
        assertEquals(1, banner.getChildCount());
        // 34 is the rows of the two pages together, 23 lullabies and 11 sounds, as the next test
        // counts.
        assertEquals(34, BDHandler.getInstance(app).getAllSongs().size());
        assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void tabsListTheirSongsWithPictureNameAndSecondLine() {
        MainActivity activity = AppRun.start().get();
        ArrayList<OneSong> all = BDHandler.getInstance(activity).getAllSongs();

        RecyclerView lullabies = activity.findViewById(R.id.first_fragment__recycler_view);
        RecyclerView sounds = activity.findViewById(R.id.second_fragment__recycler_view);
        assertEquals(23, lullabies.getAdapter().getItemCount());
        assertEquals(11, sounds.getAdapter().getItemCount());
        TextView name = AppRun.rowView(activity, R.id.first_fragment__recycler_view, 0).findViewById(R.id.name_song_item);
        TextView second = AppRun.rowView(activity, R.id.first_fragment__recycler_view, 0).findViewById(R.id.sername_song_item);
        ImageView picture = AppRun.rowView(activity, R.id.first_fragment__recycler_view, 0).findViewById(R.id.photo_song_item);
        // Row 0 of the lullabies page shows the first song of getAllSongs, so the page keeps the
        // table's order.
        assertEquals(all.get(0).getNameSong(), name.getText().toString());
        assertEquals(all.get(0).getSernameSong(), second.getText().toString());
        assertEquals(R.drawable.lull1, shadowOf(picture.getDrawable()).getCreatedFromResId());
        TextView soundName = AppRun.rowView(activity, R.id.second_fragment__recycler_view, 0).findViewById(R.id.name_song_item);
        // The first sound's name is a string resource, so it follows the app's language.
        assertEquals(activity.getString(R.string.music_box_text), soundName.getText().toString());
    }

    @Test
    public void repeatButtonTogglesIconToastAndKeepsTheChoiceAcrossStarts() {
        MainActivity activity = AppRun.start().get();
        ImageView repeat = activity.findViewById(R.id.repeat_image_button);
        // Repeat starts off with the plain icon. One tap shows the repeat-one icon, toasts and
        // stores 1 under is_repeat, where -1 would mean nothing is stored.
        assertEquals(R.drawable.ic_repeat_black_24dp, shadowOf(repeat.getBackground()).getCreatedFromResId());

        repeat.performClick();
        assertEquals(R.drawable.ic_repeat_one_black_24dp, shadowOf(repeat.getBackground()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.text_toast_switch_on_repeat), ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.getSharedPreferences("repeat_settings", 0).getInt("is_repeat", -1));

        // relaunch keeps shared preferences, so the new screen starts with repeat on, and one tap
        // turns it off and stores 0.
        MainActivity again = AppRun.relaunch().get();
        ImageView repeatAgain = again.findViewById(R.id.repeat_image_button);
        assertEquals(R.drawable.ic_repeat_one_black_24dp, shadowOf(repeatAgain.getBackground()).getCreatedFromResId());
        repeatAgain.performClick();
        assertEquals(activity.getString(R.string.text_toast_switch_off_repeat), ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.getSharedPreferences("repeat_settings", 0).getInt("is_repeat", -1));
    }

    @Test
    public void backOpensExitScreenThenASecondPressWithinTwoSecondsLeaves() {
        MainActivity activity = AppRun.start().get();
        // The first back press only starts ExitActivity, which Robolectric records without
        // running, and the screen stays.
        activity.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!activity.isFinishing());

        // The clock is not advanced between presses, so this second press falls inside the two
        // seconds and finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
