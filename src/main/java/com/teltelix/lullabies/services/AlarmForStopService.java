/*
 * Schedules and handles a one-shot sleep-timer alarm that stops playback. The four-argument
 * constructor cancels any pending alarm with the same request code, then sets an RTC_WAKEUP
 * broadcast the given number of minutes ahead and shows a toast. When the broadcast arrives,
 * onReceive acts only if the "timer" preference still equals the scheduled minutes; it then marks
 * everything stopped in the database and, depending on the BackgroundPlayer preference, stops the
 * service and opens EndPlayActivity or flags the end and broadcasts a destroy action.
 */
package com.teltelix.lullabies.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.teltelix.lullabies.MainActivity;
import com.teltelix.lullabies.R;
import com.teltelix.lullabies.Ui.main.EndPlayActivity;
import com.teltelix.lullabies.bd.BDHandler;

import java.util.Calendar;

public class AlarmForStopService extends BroadcastReceiver {

    private AlarmManager alarmManager;

    private static final int SECONDS_IN_MINUTES = 60;

    private Context context;

    private int requestCode;

    /**
     * Static because the broadcast is delivered to a fresh instance built with the no-argument
     * constructor; onReceive reads the minutes stored here.
     */
    private static int time;

    private BDHandler bdHandler;

    public AlarmForStopService() {
    }

    public AlarmForStopService(Context context, Bundle bundle, int time, int requestCode) {

        this.requestCode = requestCode;

        this.context = context;
        MainActivity.changeLangForActivities(context);

        AlarmForStopService.time = time;

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Relies on context, requestCode and alarmManager being set just above; an instance from
        // the no-argument constructor has none of them.
        onCancelAlarm();

        Intent intent = new Intent(context, AlarmForStopService.class);
        intent.putExtra("MyRemindleBundleTelteLix", bundle);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Converts minutes to seconds: time 15 adds 900 seconds.
        calendar.add(Calendar.SECOND, (time * SECONDS_IN_MINUTES));

        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

        Toast.makeText(context,
                context.getString(R.string.text_alarm_service_toast) + " " + time + " " + context.getString(R.string.text_alarm_service_toast_2),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        bdHandler = new BDHandler(context);

        SharedPreferences preferencesBackgroundPlayer = context.getSharedPreferences("BackgroundPlayer", Context.MODE_PRIVATE);

        // A timer changed, or reset to -1, since scheduling makes this alarm stale, so it does
        // nothing.
        if (preferencesBackgroundPlayer.getInt("timer", 0) == time &&
                preferencesBackgroundPlayer.getInt("timer", 0) != -1) {


            SharedPreferences.Editor editor = preferencesBackgroundPlayer.edit();

            editor.putInt("stopped playing by alarm", 1);

            editor.apply();

            int backgroundPlayer = preferencesBackgroundPlayer.getInt("BackgroundPlayer",0);

            bdHandler.setAllstopIsplayngBD();

            if(backgroundPlayer == 0) {

                Intent intent2 = new Intent(context, BackgroundSoundService.class);

                context.stopService(intent2);

                intent2 = new Intent(context, EndPlayActivity.class);

                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(intent2);
            }

            // Value 1 signals the running player by broadcast instead of stopping
            // BackgroundSoundService directly, and records showEndPlay for it.
            if(backgroundPlayer == 1) {

                editor.putInt("showEndPlay", 1);
                editor.putInt("BackgroundPlayer", 0);
                editor.putInt("stopped playing by alarm", 1);

                editor.apply();

                context.sendBroadcast(new Intent("com.teltelix.lullabies.Ui.main.BackgroundService.onDestroy"));
            }

        }
    }


    /**
     * Extras are ignored when PendingIntents are matched, so this plain intent with the same
     * request code finds the alarm scheduled with the bundle.
     */
    public void onCancelAlarm() {
        Intent intent = new Intent(context, AlarmForStopService.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(pendingIntent);

    }


}
