package com.teltelix.lullabies;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.teltelix.lullabies.bd.BDHandler;
import com.teltelix.lullabies.services.BackgroundSoundService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

/**
 * Test helper: starts the app from its launcher intent and plays Robolectric's part as the host
 * (it records service starts and runs none). Every song lasts one second on the shadow player.
 */
public final class AppRun {
    public static ServiceController<BackgroundSoundService> service;

    private AppRun() {
    }

    /** Clears the statics a former test left behind, then launches MainActivity. */
    public static ActivityController<MainActivity> start() {
        for (Class<?> c : new Class<?>[]{MainActivity.class, BackgroundSoundService.class, BDHandler.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    try {
                        f.set(null, f.getType() == boolean.class ? Boolean.FALSE : f.getType() == int.class ? 0
                                : f.getType() == long.class ? (Object) 0L : null);
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
        service = null;
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        return relaunch();
    }

    /** Launches MainActivity again, as the launcher does, keeping what the app stored. */
    public static ActivityController<MainActivity> relaunch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        layout(controller.get());
        return controller;
    }

    /** Delivers posted work and broadcasts, then lays the screen out so the lists make rows. */
    public static void layout(MainActivity activity) {
        View decor = activity.getWindow().getDecorView();
        for (int pass = 0; pass < 2; pass++) {
            idle();
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 6000);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps a row of one of the three song lists and plays the host's part for the service. */
    public static void tapRow(MainActivity activity, int listId, int position) {
        rowView(activity, listId, position).performClick();
        runStartedServices();
        layout(activity);
    }

    /** Sends what a notification button sends and plays the host's part for the service. */
    public static void pressNotificationButton(MainActivity activity, String extra) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(MainActivity.BROADCAST_ACTION_BUTTOS_NOTIF).putExtra("extra", extra));
        idle();
        runStartedServices();
        layout(activity);
    }

    public static View rowView(MainActivity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Destroys the player service when the app stopped it, creates it on its first start and runs
     * onStartCommand for each start.
     */
    public static void runStartedServices() {
        if (shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null && service != null) {
            service.destroy();
            service = null;
        }
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(BackgroundSoundService.class, started).create();
            }
            service.withIntent(started).startCommand(0, 1);
        }
        idle();
    }
}
