/*
 * Robolectric tests of the sleep timer and the menu, driven from MainActivity by clicking views,
 * advancing time through AppRun and reading the results back. The timer tests set minutes through
 * TimerActivity or write them to the "BackgroundPlayer" preferences directly, then check the clock
 * views held in MainActivity's static fields, the "timer" and "showEndPlay" keys, and which
 * services and activities were started or stopped. Every test shares that preferences file with
 * the code under test. The menu and exit helpers pass each result code back with receiveResult,
 * because a Robolectric activity does not get another activity's result on its own.
 */
package com.teltelix.lullabies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.teltelix.lullabies.Ui.main.EndPlayActivity;
import com.teltelix.lullabies.Ui.main.ExitActivity;
import com.teltelix.lullabies.Ui.main.InstructionActivity;
import com.teltelix.lullabies.Ui.main.MenuActivity;
import com.teltelix.lullabies.Ui.main.OneSong;
import com.teltelix.lullabies.Ui.main.OtherAppsActivity;
import com.teltelix.lullabies.Ui.main.TimerActivity;
import com.teltelix.lullabies.bd.BDHandler;
import com.teltelix.lullabies.services.AlarmService;
import com.teltelix.lullabies.services.BackgroundSoundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimerAndMenuTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is Context.MODE_PRIVATE; the tests read the same file and keys that
     * MainActivity.writeToSP writes.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("BackgroundPlayer", 0);

    @Test
    public void timerCountsDownOnTheMainScreenWhilePlayingAndDeleteTurnsItOff() {
        ActivityController<MainActivity> main = AppRun.start();
        // Starting the first song gives the countdown something to stop, so the timer runs against
        // a playing service.
        AppRun.tapRow(main.get(), R.id.first_fragment__recycler_view, 0);
        TimerActivity timer = openTimer(main.get());
        // A valid entry stores the minutes and closes TimerActivity, which the next two asserts
        // check.
        enter(timer, "30");
        assertEquals(30, prefs.getInt("timer", 0));
        assertTrue(timer.isFinishing());
        AppRun.idleFor(1000);
        assertClock("0", "30", Color.TRANSPARENT);
        // After 62 s in total, the 30 minutes have 28:58 left, which shows as 29 because the
        // display rounds up. The colon is then expected in yellow rather than transparent.
        AppRun.idleFor(61_000);
        assertClock("0", "29", app.getColor(R.color.yellow));
        // The pause and resume cycle makes the main screen redraw the timer button, which should
        // then show the yellow icon while a timer is set.
        main.pause().resume();
        assertEquals(R.drawable.ic_av_timer_yellow_24dp,
                shadowOf(main.get().findViewById(R.id.timer_image_button).getBackground()).getCreatedFromResId());

        TimerActivity again = openTimer(main.get());
        assertEquals("30", ((TextView) again.findViewById(R.id.time_text_view__timer_activity)).getText().toString());
        again.findViewById(R.id.delete_btn_timer_activity).performClick();
        // The default of 0 differs from the expected -1, so the assert fails unless delete
        // actually writes the key.
        assertEquals(-1, prefs.getInt("timer", 0));
        assertClock("", "", Color.TRANSPARENT);
        assertEquals(app.getString(R.string.toast_text_timer_off), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timerRefusesEmptyZeroAndTenThousandAndShowsMinutesRoundedUp() {
        MainActivity activity = AppRun.start().get();
        TimerActivity timer = openTimer(activity);
        // With no timer stored, the dialog shows "OFF" instead of a number of minutes.
        assertEquals("OFF", ((TextView) timer.findViewById(R.id.time_text_view__timer_activity)).getText().toString());
        enter(timer, "");
        assertEquals(app.getString(R.string.toast_text_if_empty_edittext), ShadowToast.getTextOfLatestToast());
        enter(timer, "10000");
        assertEquals(app.getString(R.string.toast_text_if_time_not_less_10000), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Zero is ignored without a toast, without storing anything and without closing the
        // dialog. ShadowToast.reset above makes the count of 0 meaningful.
        enter(timer, "0");
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(prefs.contains("timer"));
        assertFalse(timer.isFinishing());

        // createTimer(app, 1) after 1 s leaves 59 s, which shows as 0:01. createTimer(app, 61)
        // leaves 60 min 59 s, which shows as 1:01. Both show that partial minutes are rounded up.
        BackgroundSoundService.createTimer(app, 1);
        AppRun.idleFor(1000);
        assertClock("0", "01", Color.TRANSPARENT);
        // The first countdown is cancelled so that only the 61-minute one writes to the shared
        // clock views.
        BackgroundSoundService.countDownTimer.cancel();
        BackgroundSoundService.createTimer(app, 61);
        AppRun.idleFor(1000);
        assertClock("1", "01", Color.TRANSPARENT);
    }

    @Test
    public void timerEndStopsTheServiceAndOpensEndPlayWhoseButtonClearsThePlayingMarks() {
        MainActivity activity = AppRun.start().get();
        // The one-minute timer is written before the tap, so starting playback picks it up without
        // opening TimerActivity.
        MainActivity.writeToSP(1, "BackgroundPlayer", "timer", app);
        AppRun.tapRow(activity, R.id.first_fragment__recycler_view, 0);
        AppRun.idleFor(60_000);
        // The service stop and the EndPlay start are expected to happen once 60 s have run out.
        AppRun.runStartedServices();
        assertNull(AppRun.service);
        assertNull(BackgroundSoundService.player);
        assertClock("", "", Color.TRANSPARENT);

        Intent end = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EndPlayActivity.class.getName(), end.getComponent().getClassName());
        EndPlayActivity endPlay = Robolectric.buildActivity(EndPlayActivity.class, end).setup().get();
        BDHandler db = BDHandler.getInstance(app);
        db.updateIplayingSong(1, 3); // a mark left behind by the stopped player
        // The button must reset the mark on every song, not only on the one just played, so the
        // loop checks all rows.
        endPlay.findViewById(R.id.button__end_play).performClick();
        for (OneSong song : db.getAllSongs()) {
            assertEquals(0, song.getIsPlaying());
        }
        assertTrue(endPlay.isFinishing());
    }

    @Test
    public void anotherSongStartsTheCountdownAgainInPlaceOfTheRunningOne() {
        MainActivity activity = AppRun.start().get();
        // A 120 s duration keeps both songs playing for the whole test, so only the timer can stop
        // the service.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(120_000, 0));
        MainActivity.writeToSP(1, "BackgroundPlayer", "timer", app);
        AppRun.tapRow(activity, R.id.first_fragment__recycler_view, 0);
        AppRun.idleFor(30_000);
        // The second song at 30 s restarts the one-minute countdown. At 70 s (40 s after the
        // restart) nothing has stopped and 20 s left shows as "01". At 91 s (61 s after the
        // restart) the service has stopped.
        AppRun.tapRow(activity, R.id.first_fragment__recycler_view, 1);
        AppRun.idleFor(40_000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        assertEquals("01", MainActivity.textViewTimerMinutes.getText().toString());
        AppRun.idleFor(21_000);
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
    }

    @Test
    public void afterASongEndsOnItsOwnStopAndPlayStartTheCountdownAgain() {
        MainActivity activity = AppRun.start().get();
        MainActivity.writeToSP(1, "BackgroundPlayer", "timer", app);
        AppRun.tapRow(activity, R.id.first_fragment__recycler_view, 0);
        AppRun.idleFor(1100);
        // The test expects these two presses to leave a player in place and to restart the
        // countdown. The service is then stopped a full 60 s later.
        AppRun.pressNotificationButton(activity, "stop");
        AppRun.pressNotificationButton(activity, "stop");
        assertNotNull(BackgroundSoundService.player);
        AppRun.idleFor(60_000);
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
    }

    @Test
    public void alarmServiceSchedulesTheStoredTimerAndCancelsItWhenDestroyed() {
        MainActivity.writeToSP(30, "BackgroundPlayer", "timer", app);
        ServiceController<AlarmService> alarm = Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The alarm should fire 30 minutes from now, with a tolerance of 1000 ms for the time that
        // passes between scheduling and this check.
        assertEquals(30 * 60_000L, alarms.getNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis(), 1000);
        // Destroying the service must cancel its pending alarm, so nothing is left scheduled.
        alarm.destroy();
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void timerEndWhileTheMainScreenIsPausedOpensEndPlayOnItsNextResume() {
        ActivityController<MainActivity> main = AppRun.start();
        MainActivity.writeToSP(1, "BackgroundPlayer", "timer", app);
        AppRun.tapRow(main.get(), R.id.first_fragment__recycler_view, 0);
        main.pause();
        AppRun.idleFor(60_000);
        // While the screen is paused, the timer end is only recorded as showEndPlay = 1 and no
        // activity starts.
        assertEquals(1, prefs.getInt("showEndPlay", 0));
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        main.resume();
        assertEquals(EndPlayActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        // The default of 1 means this passes only if resume really writes 0 after opening EndPlay.
        assertEquals(0, prefs.getInt("showEndPlay", 1));
    }

    @Test
    public void menuChoicesOpenOtherAppsStorePageInstructionAndExit() {
        ActivityController<MainActivity> main = AppRun.start();
        OtherAppsActivity other = Robolectric.buildActivity(OtherAppsActivity.class,
                choose(main.get(), R.id.our_apps_button__menu, 60)).setup().get();
        other.findViewById(R.id.open_store_button__other_apps).performClick();
        assertEquals("market://search?q=pub:teltelix", shadowOf(other).getNextStartedActivity().getDataString());
        other.findViewById(R.id.back_button__other_apps).performClick();
        assertTrue(other.isFinishing());

        assertEquals("market://details?id=com.teltelix.lullabies", choose(main.get(), R.id.rate_app_button__menu, 70).getDataString());

        InstructionActivity instruction = Robolectric.buildActivity(InstructionActivity.class,
                choose(main.get(), R.id.instruction_button__menu, 80)).setup().get();
        String text = ((TextView) instruction.findViewById(R.id.textView__instruction_layout)).getText().toString();
        // The instruction resource is HTML, and the view must show it rendered with no raw tags.
        assertEquals(HtmlCompat.fromHtml(app.getString(R.string.text_instruction), HtmlCompat.FROM_HTML_MODE_COMPACT).toString(), text);
        assertFalse(text.contains("<"));
        ((ViewGroup) ((ViewGroup) instruction.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        assertTrue(instruction.isFinishing());

        Intent exit = choose(main.get(), R.id.exit_button__menu, 91);
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        // "No" closes only the question, so the main screen stays open. "Yes" finishes it and
        // stops BackgroundSoundService.
        assertFalse(answerExit(main.get(), exit, R.id.no_button__exit));
        assertTrue(answerExit(main.get(), exit, R.id.yes_button__exit));
        assertEquals(BackgroundSoundService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    /** Answers the exit question, hands its result back to the main screen; true when it closed. */
    private static boolean answerExit(MainActivity main, Intent exit, int buttonId) {
        // The question is built from the same intent the main screen sent, so the result goes back
        // against that request.
        ExitActivity question = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        question.findViewById(buttonId).performClick();
        assertTrue(question.isFinishing());
        shadowOf(main).receiveResult(exit, shadowOf(question).getResultCode(), null);
        return main.isFinishing();
    }

    /** Picks a menu button, checks its result code and hands it back; returns what the main screen started. */
    private static Intent choose(MainActivity main, int buttonId, int expectedResult) {
        main.findViewById(R.id.menu_button).performClick();
        // The menu is opened for a result, so it appears among the for-result starts, not among
        // plain starts.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MenuActivity.class.getName(), request.intent.getComponent().getClassName());
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, request.intent).setup().get();
        menu.findViewById(buttonId).performClick();
        assertTrue(menu.isFinishing());
        assertEquals(expectedResult, shadowOf(menu).getResultCode());
        shadowOf(main).receiveResult(request.intent, expectedResult, null);
        return shadowOf(main).getNextStartedActivity();
    }

    private static TimerActivity openTimer(MainActivity main) {
        main.findViewById(R.id.timer_image_button).performClick();
        // The timer button opens TimerActivity with a plain start, and that same intent is used to
        // build the dialog.
        return Robolectric.buildActivity(TimerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * The value is typed into the field and Enter is clicked, which goes through the same
     * validation a user meets.
     */
    private static void enter(Activity timer, String minutes) {
        ((EditText) timer.findViewById(R.id.editText_timer_activity)).setText(minutes);
        timer.findViewById(R.id.enter_btn_timer_activity).performClick();
    }

    private static void assertClock(String hours, String minutes, int colonColour) {
        // Hours and minutes are joined with ":" so one assert covers both. When the timer is off,
        // both are empty and the expected value is just ":".
        assertEquals(hours + ":" + minutes, MainActivity.textViewTimerHour.getText() + ":" + MainActivity.textViewTimerMinutes.getText());
        // The colon view's text colour is checked separately: transparent at 0:30, yellow at 0:29
        // after 62 s.
        assertEquals(colonColour, MainActivity.textViewTimerDvoeto4ie.getCurrentTextColor());
    }
}
