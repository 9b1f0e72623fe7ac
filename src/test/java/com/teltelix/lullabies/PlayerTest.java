/*
 * Plays songs through the app as a user would and checks what the player, the notification and the
 * rows show. Taps and notification buttons go through AppRun, which creates BackgroundSoundService
 * on its first start and runs onStartCommand for each start. The helpers below read the service's
 * static player and the notification posted under id 92. Each song lasts one second on the shadow
 * player, so idling a little over 1000 ms reaches a song's end.
 */
package com.teltelix.lullabies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.teltelix.lullabies.Ui.main.OneSong;
import com.teltelix.lullabies.bd.BDHandler;
import com.teltelix.lullabies.services.BackgroundSoundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private static final int LULLABIES = R.id.first_fragment__recycler_view;

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Notification notification() {
        // 92 is the id the service starts in the foreground with, as the first test asserts.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(92);
    }

    private static int playingRaw() {
        ShadowMediaPlayer player = shadowOf(BackgroundSoundService.player);
        // Fails unless the player is STARTED, so a paused or stopped player cannot pass as the one
        // playing.
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        return player.getSourceResId();
    }

    private static int playingMark(MainActivity activity, int listId, int position) {
        return AppRun.rowView(activity, listId, position).findViewById(R.id.playing_mark_song_item).getVisibility();
    }

    private static void checkRow(MainActivity activity, int position) {
        // layout delivers the reload broadcast the check sends before the rows are read again.
        AppRun.rowView(activity, LULLABIES, position).findViewById(R.id.playlist_check_song_item).performClick();
        AppRun.layout(activity);
    }

    @Test
    public void tapPlaysTheRowsSongInTheForegroundServiceAndAnotherTapSwitches() {
        MainActivity activity = AppRun.start().get();
        // Row 0 is song 1. Its id is stored for the service, which goes to the foreground and
        // posts a notification titled with the name, a space and the second line.
        AppRun.tapRow(activity, LULLABIES, 0);

        assertEquals(1, MainActivity.readFromSP("BackgroundPlayer", "id of song for player", app()));
        assertEquals(92, shadowOf(AppRun.service.get()).getLastForegroundNotificationId());
        assertEquals(R.raw.spyat_ustalye_igrushki, playingRaw());
        Notification n = notification();
        OneSong first = BDHandler.getInstance(app()).getSongById(1);
        assertEquals(first.getNameSong() + " " + first.getSernameSong(), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Previous", n.actions[0].title);
        assertEquals("Stop", n.actions[1].title);
        assertEquals("Next", n.actions[2].title);
        for (Notification.Action action : n.actions) {
            assertTrue(shadowOf(action.actionIntent).isImmutable());
        }
        assertEquals(View.VISIBLE, playingMark(activity, LULLABIES, 0));
        assertEquals(View.INVISIBLE, playingMark(activity, LULLABIES, 1));

        // A second tap switches songs and moves the playing flag from song 1 to song 2, in the
        // table and in the marks.
        AppRun.tapRow(activity, LULLABIES, 1);
        assertEquals(R.raw.za_pechkoi, playingRaw());
        assertEquals(View.INVISIBLE, playingMark(activity, LULLABIES, 0));
        assertEquals(View.VISIBLE, playingMark(activity, LULLABIES, 1));
        assertEquals(1, BDHandler.getInstance(app()).getSongById(2).getIsPlaying());
        assertEquals(0, BDHandler.getInstance(app()).getSongById(1).getIsPlaying());
    }

    @Test
    public void playlistControlChecksAndUnchecksAndThePlaylistTabFollows() {
        MainActivity activity = AppRun.start().get();
        // Checking rows 0 and 2 and then unchecking row 0 leaves only song 3, the single row the
        // playlist page shows.
        checkRow(activity, 0);
        assertEquals(activity.getString(R.string.lullabies_added_to_playlist), ShadowToast.getTextOfLatestToast());
        checkRow(activity, 2);
        checkRow(activity, 0);
        assertEquals(activity.getString(R.string.lullabies_removed_from_playlist), ShadowToast.getTextOfLatestToast());

        RecyclerView playlist = activity.findViewById(R.id.third_fragment__recycler_view);
        assertEquals(1, playlist.getAdapter().getItemCount());
        TextView name = AppRun.rowView(activity, R.id.third_fragment__recycler_view, 0).findViewById(R.id.name_song_item);
        assertEquals(BDHandler.getInstance(app()).getSongById(3).getNameSong(), name.getText().toString());
    }

    @Test
    public void notificationButtonsWrapWithinTheTabsGroupAndStopThenPlayAgain() {
        MainActivity activity = AppRun.start().get();
        // Row 22 holds the last lullaby; next wraps to the song of row 0, and previous returns to
        // the song of row 22.
        AppRun.tapRow(activity, LULLABIES, 22);
        AppRun.pressNotificationButton(activity, "next");
        assertEquals(R.raw.spyat_ustalye_igrushki, playingRaw());
        assertEquals(View.VISIBLE, playingMark(activity, LULLABIES, 0));
        AppRun.pressNotificationButton(activity, "previous");
        assertEquals(R.raw.bau_baushki_bau, playingRaw());

        // Stop drops the player and shows the play icon; the same button pressed again plays the
        // song that was stopped.
        AppRun.pressNotificationButton(activity, "stop");
        assertNull(BackgroundSoundService.player);
        assertEquals(R.drawable.ic_baseline_play_arrow_24_notif, notification().actions[1].getIcon().getResId());
        assertEquals(View.INVISIBLE, playingMark(activity, LULLABIES, 22));
        AppRun.pressNotificationButton(activity, "stop");
        assertEquals(R.raw.bau_baushki_bau, playingRaw());
        assertEquals(R.drawable.ic_baseline_stop_24_notification, notification().actions[1].getIcon().getResId());
    }

    @Test
    public void onThePlaylistTabTheButtonsWalkTheCheckedSongsOrSayTheListIsEmpty() {
        MainActivity activity = AppRun.start().get();
        // Playing a lullaby and then opening the playlist page makes the buttons walk the checked
        // songs.
        AppRun.tapRow(activity, LULLABIES, 4);
        ((ViewPager) activity.findViewById(R.id.fragment_pager_container)).setCurrentItem(2, false);
        AppRun.layout(activity);
        // With nothing checked, next only toasts and the current song keeps playing.
        AppRun.pressNotificationButton(activity, "next");
        assertEquals("Play list is empty", ShadowToast.getTextOfLatestToast());
        assertEquals(R.raw.bayu_bayushki_bayu, playingRaw());

        // Checked songs 2 and 30 are walked in id order: next reaches 30, then wraps to 2, and
        // previous returns to 30.
        BDHandler.getInstance(app()).updateChekedSong(1, 2);
        BDHandler.getInstance(app()).updateChekedSong(1, 30);
        AppRun.pressNotificationButton(activity, "next");
        assertEquals(R.raw.muzykalnaya_shkatulka_1, playingRaw());
        AppRun.pressNotificationButton(activity, "next");
        assertEquals(R.raw.za_pechkoi, playingRaw());
        AppRun.pressNotificationButton(activity, "previous");
        assertEquals(R.raw.muzykalnaya_shkatulka_1, playingRaw());
    }

    @Test
    public void aSongsEndPlaysTheNextOneOrWithRepeatOneTheSameAgain() {
        MainActivity activity = AppRun.start().get();
        // Row 10 of the sounds page is the last sound. After its one second ends, the first of its
        // group, song 24, plays and its id is stored.
        AppRun.tapRow(activity, R.id.second_fragment__recycler_view, 10);
        assertEquals(R.raw.sleepy_baby_golden_slumbers, playingRaw());
        AppRun.idleFor(1100);
        assertEquals(R.raw.muzik_box_1, playingRaw());
        assertEquals(24, MainActivity.readFromSP("BackgroundPlayer", "id of song for player", app()));

        // With repeat one on, the end of song 24 starts song 24 again and its playing flag stays
        // set.
        activity.findViewById(R.id.repeat_image_button).performClick();
        AppRun.idleFor(1100);
        assertEquals(R.raw.muzik_box_1, playingRaw());
        assertEquals(1, BDHandler.getInstance(app()).getSongById(24).getIsPlaying());
    }

    @Test
    public void theSeventhStartInALaunchAsksTwiceForAReviewOnceEver() {
        MainActivity activity = AppRun.start().get();
        // Six starts bring no dialog; the seventh asks whether the user likes the app, then
        // whether to rate it in the store.
        for (int i = 0; i < 6; i++) {
            AppRun.tapRow(activity, LULLABIES, i);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AppRun.tapRow(activity, LULLABIES, 6);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.do_u_like), ((TextView) first.findViewById(R.id.text_alert_dialog)).getText().toString());
        first.findViewById(R.id.positive_button_alert_dialog).performClick();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.play_market), ((TextView) second.findViewById(R.id.text_alert_dialog)).getText().toString());
        second.findViewById(R.id.positive_button_alert_dialog).performClick();
        assertEquals("market://details?id=com.teltelix.lullabies", shadowOf(activity).getNextStartedActivity().getDataString());
        // The relaunch below relies on the value stored under this key: eight more starts there
        // bring no dialog.
        assertEquals(25, MainActivity.readFromSP("BackgroundPlayer", "showed qestion alert dialog about rate app", app()));

        // reset clears the dialogs recorded so far, so the null check below sees only dialogs from
        // the relaunch.
        ShadowAlertDialog.reset();
        MainActivity again = AppRun.relaunch().get();
        for (int i = 0; i < 8; i++) {
            AppRun.tapRow(again, LULLABIES, i);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aTransientFocusLossPausesThePlayerAndTheGainResumesItAndLeavingGivesFocusBack() {
        ActivityController<MainActivity> main = AppRun.start();
        MainActivity activity = main.get();
        AppRun.tapRow(activity, LULLABIES, 0);
        ShadowAudioManager audio = shadowOf((AudioManager) app().getSystemService(Context.AUDIO_SERVICE));
        // The listener that the service gave with its last focus request is called directly,
        // playing the system's part.
        AudioManager.OnAudioFocusChangeListener listener = audio.getLastAudioFocusRequest().listener;
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(BackgroundSoundService.player).getState());
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(BackgroundSoundService.player.isPlaying());

        // Destroying the main screen stops the service; runStartedServices then destroys it, and
        // the focus request given back is the service's own static one.
        main.pause().stop().destroy();
        AppRun.runStartedServices();
        assertNull(AppRun.service);
        assertSame(BackgroundSoundService.audioFocusRequest, audio.getLastAbandonedAudioFocusRequest());
    }
}
