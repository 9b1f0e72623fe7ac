/*
 * On its first start, reads the "timer" minutes from the BackgroundPlayer preferences and
 * schedules the stop alarm with request code 50 through AlarmForStopService; destroying the
 * service cancels that alarm. It is sticky and cannot be bound.
 */
package com.teltelix.lullabies.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.teltelix.lullabies.MainActivity;

public class AlarmService extends Service {

    public final static String BROADCAST_ACTION = "com.teltelix.lullabies.Ui.main.AlarmService.onCancel";

    private int timeoutMinutes;

    private static AlarmForStopService alarm;

    private Bundle data;

    private Context context;

    /**
     * The system uses the no-argument constructor, where the service is its own context.
     */
    public AlarmService(Context context) {
        this.context = context;
    }

    public AlarmService() {
        this.context = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        MainActivity.changeLangForActivities(context);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Only the first start command schedules; later starts of the running service keep the
        // existing alarm.
        if (startId == 1) {

            data = new Bundle();

            // Defaults to -1 when nothing is stored, a value AlarmForStopService.onReceive
            // ignores.
            timeoutMinutes = context.getSharedPreferences("BackgroundPlayer", MODE_PRIVATE).getInt("timer", -1);

            alarm = new AlarmForStopService(context, data, timeoutMinutes, 50);

        }

        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {

        // The alarm field is static, so the instance created on the last first start is the one
        // cancelled.
        if (alarm != null) {
            alarm.onCancelAlarm();
        }

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
