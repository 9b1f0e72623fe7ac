/*
 * Plays songs in the background as a foreground service and keeps a media-style notification with
 * previous, stop and next buttons up to date. It also runs an optional sleep countdown that ends
 * playback. The player, current song, countdown, notification manager and flags are public static
 * fields, shared with the notification-button receiver and with MainActivity. Several
 * SharedPreferences keys in the "BackgroundPlayer" file carry the song id, timer minutes and stop
 * flags across components. onCreate must run first, because it sets notificationManager, the
 * completion listener and audio focus. After that, onStartCommand and the receiver start songs
 * through resetPlayerAndStartNext, which may start the countdown; when the countdown finishes it
 * sets the stop flags that onDestroy needs before it releases anything.
 */
package com.teltelix.lullabies.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.teltelix.lullabies.MainActivity;
import com.teltelix.lullabies.R;
import com.teltelix.lullabies.Ui.main.EndPlayActivity;
import com.teltelix.lullabies.Ui.main.OneSong;
import com.teltelix.lullabies.Ui.main.fragments.FirstPageFragment;
import com.teltelix.lullabies.Ui.main.fragments.SecondPageFragment;
import com.teltelix.lullabies.Ui.main.fragments.ThirdPageFragment;
import com.teltelix.lullabies.bd.BDHandler;

public class BackgroundSoundService extends Service {
    /**
     * true when play songs
     */
    public static boolean isPlayerWorking = false;
    /**
     * notification manager
     */
    public static NotificationManagerCompat notificationManager;
    /**
     * is player playing song
     */
    public static MediaPlayer player;

    /**
     * Sleep-timer length in minutes, read from key "timer"; it is -1 when the key is absent, and
     * onStartCommand treats -1 as "no countdown".
     */
    private static int timer;
    /**
     * true when timer is on
     */
    public static boolean isTimerOn = false;
    /**
     * The single sleep countdown built by createTimer. It is cancelled before a new one is made in
     * resetPlayerAndStartNext, in onStartCommand when no timer is stored, in onDestroy and by the
     * receiver's stop button.
     */
    public static CountDownTimer countDownTimer;

    /**
     * Static so the completion listener and onStartCommand share one handler; onStartCommand
     * rebuilds it if it is null.
     */
    private static BDHandler bdHandler;
    /**
     *true when notification was showed
     */
    public static int isNotifShowed=0;
    /**
     * Current song. resetPlayerAndStartNext takes its music id from here, so any caller must set
     * this before starting playback.
     */
    public static OneSong oneSong;

    /**
     * Copied once from MainActivity.fragmentCount in onCreate and passed to getNextIdSong on
     * automatic advance. The receiver reads MainActivity.fragmentCount directly instead.
     */
    private static int fragmentCount;  //1-я страница 0-ая страница 2-ая страница
    /**
     * True only while the completion listener is inside resetPlayerAndStartNext; onFinish also
     * clears it.
     */
    public static boolean isComplection=false;

    /**
     * Built only on API 26 and above; the same object is passed to both request and abandon.
     */
    public static AudioFocusRequest audioFocusRequest;
    /**
     * Set only when a transient focus loss paused the player, so a later focus gain resumes that
     * pause and not a stop the user chose.
     */
    private static boolean wasBePaused=false;

    /**
     * Assigned in onCreate and attached by initMediaPlayer to every new player, so a player
     * created before onCreate runs gets a null listener.
     */
    public static MediaPlayer.OnCompletionListener onCompletionListener;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // вызывается для реализации предварительной инициализации
    @Override
    public void onCreate() {
        wasBePaused=false;
        // Must run before startForeground, because it creates the channel the notification posts
        // to and sets the static notificationManager.
        initChanelForNotif();

        super.onCreate();
        isNotifShowed = 0;

        bdHandler = BDHandler.getInstance(getApplicationContext());

        fragmentCount = MainActivity.fragmentCount;

        timer = getTimeFromSP(getApplicationContext());

        // Clears the alarm-stop flag at startup, so a flag left from an earlier session does not
        // make onDestroy tear down this one.
        SharedPreferences sp = getSharedPreferences("BackgroundPlayer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("forExitApp", 0); // помещаем 0 по ключу forExitApp
        editor.putInt("stopped playing by alarm",0);
        editor.apply();

        // Keeps a song the receiver already placed in oneSong; otherwise loads it from the id
        // saved in preferences.
        if(oneSong == null){
            oneSong =bdHandler.getSongById(MainActivity.readFromSP("BackgroundPlayer","id of song for player",getApplicationContext()));
        }
        // The id NOTIFY_ID is reused by every notify call in this file and in the receiver, so
        // each update replaces this foreground notification.
        startForeground(MainActivity.NOTIFY_ID, getNotification(getApplicationContext(),oneSong,true).build());

        // Releases the finished player and re-reads the timer. When the repeat setting is 0 it
        // moves to the next song in the current list and saves that id; any other value leaves
        // oneSong unchanged, so the same song plays again. It then marks only that song as playing
        // in the database.
        onCompletionListener =mediaPlayer -> {
            if(player != null){
                player.stop();
                player.reset();
                player.release();
                player = null;
            }
            bdHandler.setAllstopIsplayngBD();
            timer = getTimeFromSP(getApplicationContext());
            int isRepeat =getRepeat();
            if(isRepeat == 0){
                oneSong = bdHandler.getNextIdSong(oneSong.getId(),fragmentCount);
                MainActivity.writeToSP(oneSong.getId(),"BackgroundPlayer","id of song for player",getApplicationContext());
            }

            bdHandler.setAllstopIsplayngBD();
            bdHandler.updateIplayingSong(1,oneSong.getId());

            // Marks this start as an automatic advance, so resetPlayerAndStartNext does not start
            // a second countdown on top of the running one. The mark is cleared right after, so a
            // later manual start creates a countdown again.
            isComplection=true;
            resetPlayerAndStartNext(getApplicationContext(),oneSong);
            isComplection=false;
        };

        // Both instance fields below are set and used only by this instance, so focus is requested
        // at most once per service object.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setOnAudioFocusChangeListener(audioFocusChangeListener)
                    .setAcceptsDelayedFocusGain(false)
                    .setWillPauseWhenDucked(true)
                    .setAudioAttributes(playbackAttributes)
                    .build();
        }
        // On API 26 and above focus goes through the prebuilt request; older versions use the
        // listener-based call with the music stream.
        if (!audioFocusRequested) {
            audioFocusRequested = true;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                audioManager.requestAudioFocus(audioFocusRequest);
            } else {
                // Request audio focus for playback
                audioManager.requestAudioFocus(audioFocusChangeListener,
                        // Use the music stream.
                        AudioManager.STREAM_MUSIC,
                        // Request permanent focus.
                        AudioManager.AUDIOFOCUS_GAIN);
            }
        }
    }
    private boolean audioFocusRequested = false;
    private AudioManager audioManager;

    // вызывается системой каждый раз при запуске сервиса
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Restores the static handler if it is missing, so the database calls below have one.
        if(bdHandler==null){
            bdHandler = BDHandler.getInstance(getApplicationContext());
        }
        // Always reloads the song from the saved id, so callers must write the id to preferences
        // before starting the service; the receiver does this.
        oneSong =bdHandler.getSongById(MainActivity.readFromSP("BackgroundPlayer","id of song for player",getApplicationContext()));
        timer = getTimeFromSP(getApplicationContext());

        bdHandler.setAllstopIsplayngBD();
        bdHandler.updateIplayingSong(1,oneSong.getId());

        // This post shows the play icon and is replaced at once by the stop-icon post inside
        // resetPlayerAndStartNext. The exception is caught for the case where notificationManager
        // was not set.
        try {
            notificationManager.notify(MainActivity.NOTIFY_ID,getNotification(getApplicationContext(),oneSong,false).build());//убрать кнопку стоп поставить play
        }catch(NullPointerException e){
            e.printStackTrace();
        }
        resetPlayerAndStartNext(getApplicationContext(),oneSong);
        // With no stored timer, any running countdown is cancelled and MainActivity's timer views
        // are blanked; a missing view is caught and only printed.
        if (timer == -1) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                try {
                    MainActivity.textViewTimerHour.setText("");
                    MainActivity.textViewTimerMinutes.setText("");
                    MainActivity.textViewTimerDvoeto4ie.setTextColor(Color.TRANSPARENT);
                }catch (NullPointerException e){e.printStackTrace();}
            }
        }
        if (isNotifShowed == 1) {
            try {
                notificationManager.notify(MainActivity.NOTIFY_ID, getNotification(getApplicationContext(), oneSong,true).build());
            }catch(NullPointerException e){
                e.printStackTrace();
            }
        }
        if ( (countDownTimer == null) && getTimeFromSP(getApplicationContext())>0&& !isComplection) {
            createTimer(getApplicationContext().getApplicationContext(),getTimeFromSP(getApplicationContext()));
        }

        // The receiver reads this flag to choose between restarting playback directly and starting
        // this service.
        isPlayerWorking=true;
        // START_NOT_STICKY: if the system kills the service, it is not recreated.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Teardown happens only when the user asked to stop or the countdown ended. Otherwise the
        // player, countdown and audio focus are left in place and super.onDestroy is not called.
        int stoppedByAlarm = MainActivity.readFromSP("BackgroundPlayer", "stopped playing by alarm", getApplicationContext());
        if (MainActivity.readFromSP("BackgroundPlayer", "user want to stop player", getApplicationContext()) == 1 || stoppedByAlarm==1) {
            if (player != null) {
                player.stop();
                player.reset();
                player.release();
                player = null;
            }

            if (countDownTimer != null) {
                try {
                    countDownTimer.cancel();
                    MainActivity.textViewTimerHour.setText("");
                    MainActivity.textViewTimerMinutes.setText("");
                    MainActivity.textViewTimerDvoeto4ie.setTextColor(Color.TRANSPARENT);
                    countDownTimer = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Focus is abandoned with the same API-level split used when it was requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                audioManager.abandonAudioFocusRequest(audioFocusRequest);
            } else {
                audioManager.abandonAudioFocus(audioFocusChangeListener);
            }

            // Both flags are cleared so the next session does not start out marked as stopped.
            MainActivity.writeToSP(0, "BackgroundPlayer", "stopped playing by alarm", this);
            MainActivity.writeToSP(0, "BackgroundPlayer", "user want to stop player", this);
            super.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }
    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    /**
     * Missing key reads as 0, which means "advance to the next song".
     */
    private int getRepeat() {
        SharedPreferences mSettings = this.getSharedPreferences("repeat_settings", Context.MODE_PRIVATE);
        return  mSettings.getInt("is_repeat",0);
    }
    /**
     * @param idSong get media_id => return media_player
     * @param context  context
     * @return Mediaplayer
     */
    //return mediaplayer
    public static MediaPlayer initMediaPlayer(int idSong, Context context) {
        // The completion listener is attached here, so every player made through this method
        // advances or repeats when it ends.
        MediaPlayer mp = MediaPlayer.create(context.getApplicationContext(), idSong);
        mp.setOnCompletionListener(onCompletionListener);
        return mp;
    }
    /**
     * get timer from sp service
     *
     * @return time from sp service
     */
    //get Time From SP
    public static int getTimeFromSP(Context CONTEXT) {
        SharedPreferences spService = CONTEXT.getSharedPreferences("BackgroundPlayer", MODE_PRIVATE);
        // Returns -1 when no timer has been saved.
        return spService.getInt("timer", -1);
    }
    /**
     * get notification builder method
     *
     * @param context                 context
     * @param isItNeedToShowPauseIcon  if true in notification show pause icon
     *
     * @return notification builder
     */
    //create notification
    public static NotificationCompat.Builder getNotification(Context context,OneSong oneSong,boolean isItNeedToShowPauseIcon) {
        // A temporary media session carries the title, artist and album art into the MediaStyle
        // notification through its token; it is released before the builder is returned.
        MediaSessionCompat mediaSession = new MediaSessionCompat(context.getApplicationContext(), "tag");
        MediaMetadataCompat metadata = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, oneSong.getNameSong())
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, oneSong.getSernameSong())
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, BitmapFactory.decodeResource(context.getResources(), oneSong.getPhotoId()))
                .build();
        mediaSession.setMetadata(metadata);
        //Add action when click
        int opt;
        Intent openInNavigation = new Intent(context.getApplicationContext(), MainActivity.class);

        PendingIntent pendingIntent;
        // Android 12 and above require an explicit mutability flag; older versions use
        // FLAG_UPDATE_CURRENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            opt = PendingIntent.FLAG_MUTABLE;
            pendingIntent= PendingIntent.getActivity(context.getApplicationContext(), 0, openInNavigation,opt);
        }else {
            opt =PendingIntent.FLAG_UPDATE_CURRENT;
            pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, openInNavigation, opt);
        }
//Pending intents

        Intent intentStop = new Intent(MainActivity.BROADCAST_ACTION_BUTTOS_NOTIF);
        intentStop.putExtra("extra", "stop");

        Intent intentPrevious = new Intent(MainActivity.BROADCAST_ACTION_BUTTOS_NOTIF);
        intentPrevious.putExtra("extra", "previous");

        Intent intentNext = new Intent(MainActivity.BROADCAST_ACTION_BUTTOS_NOTIF);
        intentNext.putExtra("extra", "next");

        PendingIntent pendingIntentForNotifStop;
        PendingIntent pendingIntentForNotifPrevious;
        PendingIntent pendingIntentForNotifNext;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntentForNotifStop = PendingIntent.getBroadcast(context.getApplicationContext(), 3, intentStop, PendingIntent.FLAG_IMMUTABLE);
            pendingIntentForNotifPrevious = PendingIntent.getBroadcast(context.getApplicationContext(), 1, intentPrevious, PendingIntent.FLAG_IMMUTABLE);
            pendingIntentForNotifNext = PendingIntent.getBroadcast(context.getApplicationContext(), 2, intentNext, PendingIntent.FLAG_IMMUTABLE);
        }else {
            pendingIntentForNotifStop = PendingIntent.getBroadcast(context.getApplicationContext(), 3, intentStop, PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntentForNotifPrevious = PendingIntent.getBroadcast(context.getApplicationContext(), 1, intentPrevious, PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntentForNotifNext = PendingIntent.getBroadcast(context.getApplicationContext(), 2, intentNext, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Compact view indices 0, 1 and 2 refer to the actions added below in order (previous,
        // stop/play, next), so that order must be kept.
        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context.getApplicationContext(), MainActivity.CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_play_arrow_black_24dp)
                .setColorized(true)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_foreground))
                .setContentTitle(oneSong.getNameSong() + " " + oneSong.getSernameSong())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSilent(true)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setShowWhen(false)
                .setGroup("Lullaby for sleep baby")
                .setColor(Color.TRANSPARENT)
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(0, 1, 2)
                        .setMediaSession(mediaSession.getSessionToken()));



        nBuilder.addAction(R.drawable.ic_baseline_skip_previous_24_notify, "Previous", pendingIntentForNotifPrevious);

        // Both icons send the same "stop" broadcast; the receiver toggles playback according to
        // whether a player exists.
        if (isItNeedToShowPauseIcon) {
            nBuilder.addAction(R.drawable.ic_baseline_stop_24_notification, "Stop", pendingIntentForNotifStop);
        } else {
            nBuilder.addAction(R.drawable.ic_baseline_play_arrow_24_notif, "Stop", pendingIntentForNotifStop);
        }

        nBuilder.addAction(R.drawable.ic_baseline_skip_next_24_notify, "Next", pendingIntentForNotifNext);
        mediaSession.release();

        return nBuilder;
    }
    /**
     * reset player and start next song
     * @param context  context
     * @param oneSong song shown in the notification
     */
    //reset player and start next song
    public static void resetPlayerAndStartNext(Context context, OneSong oneSong) {
        //reset and start player
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            player = null;
        }
        // the music comes from the service's current song
        player = initMediaPlayer(BackgroundSoundService.oneSong.getMusicId(), context);
        player.setVolume(100,100);
        player.setLooping(false);
        player.start();


        // Lets all three page fragments refresh their playing state.
        sendBCforUpdateFragment(context);

        try {
            notificationManager.notify(MainActivity.NOTIFY_ID, getNotification(context,oneSong,true).build());
        }catch(NullPointerException e){
            e.printStackTrace();
        }

        // A manual start with a positive stored timer starts the countdown again here, in place
        // of the running one. An automatic advance keeps the existing one.
        if (getTimeFromSP(context)>0 && !isComplection) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            createTimer(context.getApplicationContext(), getTimeFromSP(context));
        }
    }
    /**
     * Sends one broadcast per page fragment action; any exception is printed and swallowed.
     */
    public static void sendBCforUpdateFragment(Context CONTEXT){
        try {
            Intent intent2 = new Intent(FirstPageFragment.BROADCAST_ACTION);
            CONTEXT.sendBroadcast(intent2);

            Intent intent3 = new Intent(SecondPageFragment.BROADCAST_ACTION);
            CONTEXT.sendBroadcast(intent3);

            Intent intent4 = new Intent(ThirdPageFragment.BROADCAST_ACTION);
            CONTEXT.sendBroadcast(intent4);
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Also sets the static notificationManager used by every notify call here and in the receiver,
     * so it must run before those calls. Channels exist only on API 26 and above.
     */
    private void initChanelForNotif() {
        notificationManager = NotificationManagerCompat.from(getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // getNotification's builder posts to this channel through the same CHANNEL_ID. Sound
            // and vibration are off so updates stay quiet.
            NotificationChannel channel = new NotificationChannel(MainActivity.CHANNEL_ID, "Lullabies channel", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("Lullabies");
            channel.enableLights(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setLightColor(Color.WHITE);
            channel.setSound(null, null);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
        }
    }
    /**
     * method which make new timer
     *
     * @param timer    get sp timer
     * @param CONTEXT context
     */
    //create timer
    public static void createTimer(Context CONTEXT,int timer) {
        // timer is in minutes and ticks come every second; for example, 30 minutes gives a length
        // of 1,800,000 ms.
        isTimerOn = true;

        countDownTimer = new CountDownTimer(timer * 60000L, 1000L) {
            char separator = ':';
            boolean isWereTick = false;

            @Override
            public void onTick(long l) {
                if (separator == ' ') {
                    separator = ':';
                } else {
                    separator = ' ';
                }
                // Adds a minute so the display rounds up. For example, 89,000 ms left becomes
                // 149,000, which is 2 minutes, shown as "0" and "02"; 3,540,000 ms becomes 60
                // minutes, shown as "1" and "00".
                long time = l + 60000;

                long isMinutes = time / 60000; // количество минут в мс

                long isHour = isMinutes / 60; //количество часов
                isMinutes = isMinutes - (isHour * 60);

                String nullOrIsNot = "";
                if (isMinutes < 10) {
                    nullOrIsNot = "0";
                }
                MainActivity.textViewTimerHour.setText(String.valueOf(isHour));
                MainActivity.textViewTimerMinutes.setText(nullOrIsNot + isMinutes);
                // The colon view is toggled between transparent and yellow on each tick, so it
                // blinks once every two seconds.
                MainActivity.textViewTimerDvoeto4ie.setTextColor(Color.TRANSPARENT);
                if (isWereTick) {

                    MainActivity.textViewTimerDvoeto4ie.setTextColor(Color.TRANSPARENT);
                    isWereTick = false;
                } else {
                    MainActivity.textViewTimerDvoeto4ie.setTextColor(CONTEXT.getResources().getColor(R.color.yellow));
                    isWereTick = true;
                }

            }

            @Override
            public void onFinish() {
                // Sets the alarm-stop flag first, so the onDestroy triggered by stopPlayerService
                // below releases the player, countdown and focus.
                BDHandler bdHandler = BDHandler.getInstance(CONTEXT.getApplicationContext());

                MainActivity.writeToSP(1, "BackgroundPlayer", "stopped playing by alarm", CONTEXT.getApplicationContext());
                int ifIs1; // 1 -> showEndPlay, 0 -> start EndPlayActivity
                ifIs1 = MainActivity.readFromSP("BackgroundPlayer", "BackgroundPlayer", CONTEXT.getApplicationContext());
                bdHandler.setAllstopIsplayngBD();
                if (ifIs1 == 0) {
                    Intent intentWdgetStartEndPlayActivity = new Intent(CONTEXT.getApplicationContext(), EndPlayActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required because both callers pass an application
                    // context, not an activity.
                    intentWdgetStartEndPlayActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    CONTEXT.startActivity(intentWdgetStartEndPlayActivity);
                }
                if (ifIs1 == 1) {
                    MainActivity.writeToSP(1, "BackgroundPlayer", "showEndPlay", CONTEXT.getApplicationContext());
                    MainActivity.writeToSP(0, "BackgroundPlayer", "BackgroundPlayer", CONTEXT.getApplicationContext());
                }
                // Setting this flag as well meets onDestroy's condition either way, before the
                // service is stopped.
                MainActivity.writeToSP(1, "BackgroundPlayer", "user want to stop player", CONTEXT);
                isTimerOn = false;
                MainActivity.textViewTimerHour.setText("");
                MainActivity.textViewTimerMinutes.setText("");
                MainActivity.textViewTimerDvoeto4ie.setTextColor(Color.TRANSPARENT);
                MainActivity.stopPlayerService(CONTEXT);

                isComplection=false;
            }
        };
        // Starts counting, then shows a toast that includes the number of minutes.
        countDownTimer.start();
        Toast.makeText(CONTEXT.getApplicationContext(), CONTEXT.getApplicationContext().getString(R.string.text_alarm_service_toast)
                + " " + timer + " "+ CONTEXT.getApplicationContext().getString(R.string.text_alarm_service_toast_2), Toast.LENGTH_SHORT).show();
    }

    /**
     * Only focus gain and transient loss are handled; permanent loss and other changes leave the
     * player as it is.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            // Resume playback
                            if(isPlayerWorking==true && player != null && wasBePaused==true){
                                player.start();
                                wasBePaused=false;
                            }

                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            // Pause playback
                            if(player != null && isPlayerWorking==true) {
                                player.pause();
                                wasBePaused=true;

                            }

                            break;
                    }
                }
            };

}
