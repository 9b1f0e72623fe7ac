/*
 * Runs the main screen of a lullaby player: a tab strip over a paged set of fragments, repeat and
 * timer buttons, a menu and exit flow driven by activity results, and a banner ad plus an app-open
 * ad. State is shared with the player service and other screens mostly through SharedPreferences,
 * above all the "BackgroundPlayer" file (foreground/background flag, "showEndPlay", "user want to
 * stop player", "forExitApp", the rate-dialog marker) and "repeat_settings" ("is_repeat").
 * onCreate resets those flags and static fields, onPause marks the app as in the background and
 * drops the banner, and onResume clears that mark, opens the end-of-play screen when asked and
 * loads a new banner. The static helpers let other classes read and write preference ints, apply
 * the stored language, repost the notification and start or stop the service.
 */
package com.teltelix.lullabies;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.teltelix.lullabies.Ui.main.EndPlayActivity;
import com.teltelix.lullabies.Ui.main.ExitActivity;
import com.teltelix.lullabies.Ui.main.InstructionActivity;
import com.teltelix.lullabies.Ui.main.MenuActivity;
import com.teltelix.lullabies.Ui.main.OtherAppsActivity;
import com.teltelix.lullabies.Ui.main.SetLocaleActivity;
import com.teltelix.lullabies.Ui.main.TimerActivity;
import com.teltelix.lullabies.Ui.main.fragments.FragmentPagerAdapterCustom;
import com.teltelix.lullabies.services.BackgroundSoundService;
import com.teltelix.lullabies.services.BroadCastReseirverNotifButtons;
import com.google.android.material.tabs.TabLayout;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;
import com.yandex.mobile.ads.appopenad.AppOpenAd;
import com.yandex.mobile.ads.appopenad.AppOpenAdEventListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoadListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoader;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;

/**
 * Static fields live as long as the process, not the instance, so onCreate resets several of them;
 * otherwise a new instance would see the previous one's banner, play count and receiver flag.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Action of the broadcasts the notification-button receiver is registered for in onCreate.
     */
    public static final String BROADCAST_ACTION_BUTTOS_NOTIF = "com.teltelix.lullabies.Ui.main.BackgroundService.forNotifButtons";
    public static final String CHANNEL_ID = "Lullabies channel";
    /**
     * One fixed id, so each notify call in showNotif replaces the player's notification instead of
     * adding a second one.
     */
    public static final int NOTIFY_ID = 92;
    /**
     * Container the banner is added to in loadBanner and removed from in onPause.
     */
    private static LinearLayoutCompat adViewContainer = null;
    /**
     * Time in milliseconds of the last back press that opened the exit screen; starting at 0 means
     * the first press always opens that screen, since 0 + 2000 is far below the current time.
     */
    private static long back_pressed = 0;
    private static BroadCastReseirverNotifButtons broadCastReseirverNotifButtons = null;
    /**
     * Index of the page last selected in the pager, set in onPageSelected.
     */
    public static int fragmentCount = 0;
    public static boolean isLangActivityWasOpened = false;
    /**
     * True while SetLocaleActivity is resumed.
     */
    public static boolean langActivityIsOpen = false;
    public static boolean isReceirverRegistered = false;
    public static AppOpenAd mAppOpenAd = null;
    public static BannerAdView mBanner = null;
    /**
     * Counts starPlayerService calls since the last onCreate reset; the seventh call can open the
     * rate dialog.
     */
    private static int playCount = 0;
    public static TextView textViewTimerDvoeto4ie = null;
    public static TextView textViewTimerHour = null;
    public static TextView textViewTimerMinutes = null;
    public static int watchAd = 0;
    SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private SharedPreferences preferences3;
    private ImageButton repeatBtn;
    private ImageButton timerBtn;
    /**
     * 0 means repeat off and 1 means repeat one song; onCreate replaces the initial 3 with the
     * stored value and turns a stored 3 into 0.
     */
    public int repeatingSong = 3;
    /**
     * Set when the menu returns 70 and the store page is opened; the next onResume destroys the
     * banner instead of loading one and clears this flag.
     */
    public boolean isClickedRateApp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mBanner = null;
        isReceirverRegistered = false;
        playCount = 0;
        // An absent key reads as -5. Unless it holds 25 (rate dialog already shown), the stored
        // value is overwritten with playCount, which is 0 here.
        int cnt = readFromSP("BackgroundPlayer", "showed qestion alert dialog about rate app", getApplicationContext());
        if (cnt != 25) {
            writeToSP(playCount, "BackgroundPlayer", "showed qestion alert dialog about rate app", getApplicationContext());
        }
        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build();
        YandexMetrica.activate(getApplicationContext(), config);
        YandexMetrica.enableActivityAutoTracking(getApplication());
        // The stored language is applied before any view is made, as SetLocaleActivity does.
        changeLangForActivities(getBaseContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The receiver is kept in a static field so onDestroy can unregister the same instance
        // that was registered here.
        broadCastReseirverNotifButtons = new BroadCastReseirverNotifButtons();
        if (!isReceirverRegistered) {
            // The three-argument overload that takes an export flag is used from API 26; older
            // versions register without a flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                registerReceiver(broadCastReseirverNotifButtons, new IntentFilter(BROADCAST_ACTION_BUTTOS_NOTIF), RECEIVER_EXPORTED);
            } else {
                registerReceiver(broadCastReseirverNotifButtons, new IntentFilter(BROADCAST_ACTION_BUTTOS_NOTIF));
            }
            isReceirverRegistered = true;
        }
        this.timerBtn = findViewById(R.id.timer_image_button);
        this.repeatBtn = findViewById(R.id.repeat_image_button);
        // 0 in the "BackgroundPlayer" key marks the app as in the foreground; onPause writes 1 and
        // onResume writes 0 again.
        setSPBackgroundOreNo(0);
        this.preferences3 = getSharedPreferences("BackgroundPlayer", MODE_PRIVATE);
        this.editor = this.preferences3.edit();
        // Cleared so a value left from an earlier run does not open EndPlayActivity in the first
        // onResume.
        this.editor.putInt("showEndPlay", 0);
        this.editor.apply();
        setIsplayerStopSP();
        FragmentManager fragmentManager = getSupportFragmentManager();
        TabLayout tabLayout = findViewById(R.id.tabs);
        ViewPager viewPager = findViewById(R.id.fragment_pager_container);
        textViewTimerHour = findViewById(R.id.text_view_timer_on_main_activity_hour);
        textViewTimerMinutes = findViewById(R.id.text_view_timer_on_main_activity_minutes);
        textViewTimerDvoeto4ie = findViewById(R.id.dvoeto4ie);
        adViewContainer = findViewById(R.id.ad_view_container);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager.setAdapter(new FragmentPagerAdapterCustom(fragmentManager, getBaseContext()));
        tabLayout.setupWithViewPager(viewPager);
        setSupportActionBar(findViewById(R.id.toolbar_info));
        getRepeat();
        // getRepeat reads with a default of 0, so this branch runs only when 3 itself was stored;
        // it is then replaced by 0 and read back.
        if (this.repeatingSong == 3) {
            setRepeatingSong(0);
            getRepeat();
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The fragment at the same index in the fragment manager's list is told it is
                // visible through onHiddenChanged(false), and the index is stored in
                // fragmentCount.
                Fragment fragment = getSupportFragmentManager().getFragments().get(position);
                fragment.onHiddenChanged(false);
                fragmentCount = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The pager keeps up to three pages on each side of the current one alive, so switching
        // tabs does not rebuild those fragments.
        viewPager.setOffscreenPageLimit(3);
        // Asks for the notification permission if needed, then starts loading the app-open ad,
        // which shows itself once loaded.
        requestPermissionAndAsq();
        initAdOpen();
    }

    @Override
    protected void onDestroy() {
        // The exit flag and stop flag are written before the service is stopped. A recreation for
        // a configuration or language change keeps the music playing.
        SharedPreferences preferences = getSharedPreferences("BackgroundPlayer", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Marks in "BackgroundPlayer" that the activity is being destroyed.
        editor.putInt("forExitApp", 1);
        editor.apply();
        setSPBackgroundOreNo(0);
        if (!isChangingConfigurations()) {
            writeToSP(1, "BackgroundPlayer", "user want to stop player", this);
            stopPlayerService(getApplicationContext());
        }
        if (isReceirverRegistered) {
            // Unregistering a receiver that is not registered throws, so the error is caught and
            // only printed.
            try {
                unregisterReceiver(broadCastReseirverNotifButtons);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared so the next onCreate registers its new receiver.
        isReceirverRegistered = false;
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Stores the repeat mode in "repeat_settings", where getRepeat reads it and onResume passes it
     * to EndPlayActivity.
     */
    private void setRepeatingSong(int number) {
        this.preferences = getApplicationContext().getSharedPreferences("repeat_settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putInt("is_repeat", number);
        editor.apply();
    }

    @Override
    protected void onPause() {
        // The banner is destroyed, taken out of its container and nulled on every pause, so the
        // null check in onResume loads a fresh one.
        if (mBanner != null) {
            try {
                mBanner.destroy();
                adViewContainer.removeView(mBanner);
                mBanner = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setSPBackgroundOreNo(1);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the icon for the repeatingSong value read in onCreate or set by the last button
        // press.
        changeIconRepeatBtn();
        // The yellow icon marks a running timer (stored time above 0); zero or a negative value
        // shows the black icon.
        int time = BackgroundSoundService.getTimeFromSP(getApplicationContext());
        if (time <= 0) {
            this.timerBtn.setBackgroundResource(R.drawable.ic_av_timer_black_24dp);
        } else {
            this.timerBtn.setBackgroundResource(R.drawable.ic_av_timer_yellow_24dp);
        }
        setSPBackgroundOreNo(0);
        final int showEndPlay = this.preferences3.getInt("showEndPlay", 0);
        // A 1 stored elsewhere asks for the end-of-play screen; it gets the current repeat mode,
        // and the flag is reset to 0 so the screen opens only once per request.
        if (showEndPlay == 1) {
            Intent intent = new Intent(this, EndPlayActivity.class);
            this.preferences = getSharedPreferences("repeat_settings", MODE_PRIVATE);
            intent.putExtra("is_repeat", this.preferences.getInt("is_repeat", 0));
            startActivity(intent);
            SharedPreferences.Editor editor = this.preferences3.edit();
            editor.putInt("showEndPlay", 0);
            editor.apply();
        }
        // A new banner is loaded only when none is held and the user is not coming back from the
        // store page; on that return the banner is destroyed and the flag cleared, so the
        // following onResume loads one again.
        if (!this.isClickedRateApp && mBanner == null) {
            initAd();
        }
        if (this.isClickedRateApp) {
            if (mBanner != null) {
                mBanner.destroy();
                mBanner = null;
            }
            this.isClickedRateApp = false;
        }
    }

    /**
     * Switches between 0 and 1, updating the icon, the stored value and the toast together; any
     * other value leaves everything unchanged.
     */
    public void onClickedRepeatBtn(View v) {
        switch (this.repeatingSong) {
            case 0:
                this.repeatBtn.setBackgroundResource(R.drawable.ic_repeat_one_black_24dp);
                this.repeatingSong = 1;
                setRepeatingSong(1);
                Toast.makeText(getApplicationContext(), R.string.text_toast_switch_on_repeat, Toast.LENGTH_SHORT).show();
                return;
            case 1:
                this.repeatBtn.setBackgroundResource(R.drawable.ic_repeat_black_24dp);
                this.repeatingSong = 0;
                setRepeatingSong(0);
                Toast.makeText(getApplicationContext(), R.string.text_toast_switch_off_repeat, Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }

    public void onClickedTimerBtn(View v) {
        Intent timerActivity = new Intent(this, TimerActivity.class);
        startActivity(timerActivity);
    }

    /**
     * Reads the stored repeat mode, 0 (repeat off) when nothing is stored.
     */
    private void getRepeat() {
        this.preferences = getSharedPreferences("repeat_settings", MODE_PRIVATE);
        this.repeatingSong = this.preferences.getInt("is_repeat", 0);
    }

    /**
     * Writes 0 under "onStopPlayer" in its own preferences file.
     */
    private void setIsplayerStopSP() {
        int number = 0;
        SharedPreferences preferences = getSharedPreferences("onStopPlayer", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("onStopPlayer", number);
        editor.apply();
    }

    /**
     * The menu's choice comes back as a result code handled in onActivityResult; request code 55
     * is not checked there.
     */
    public void onClickMenuBtn(View view) {
        Intent menuIntent = new Intent(this, MenuActivity.class);
        startActivityForResult(menuIntent, 55);
    }

    @Override
    public void onBackPressed() {
        // A second back press within two seconds leaves; otherwise the exit screen is shown
        if (back_pressed + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
            return;
        }
        Intent exit = new Intent(this, ExitActivity.class);
        // The exit screen reports its choice through onActivityResult; result 90 stops playback
        // and finishes.
        startActivityForResult(exit, 90);
        back_pressed = System.currentTimeMillis();
    }

    /**
     * Writes 0 (foreground) or 1 (background) under the "BackgroundPlayer" key of the file of the
     * same name.
     */
    private void setSPBackgroundOreNo(int num) {
        SharedPreferences preferences = getSharedPreferences("BackgroundPlayer", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("BackgroundPlayer", num);
        editor.apply();
    }

    /**
     * Syncs the repeat icon with repeatingSong; values other than 0 and 1 leave the icon as it is.
     */
    private void changeIconRepeatBtn() {
        switch (this.repeatingSong) {
            case 0:
                this.repeatBtn.setBackgroundResource(R.drawable.ic_repeat_black_24dp);
                return;
            case 1:
                this.repeatBtn.setBackgroundResource(R.drawable.ic_repeat_one_black_24dp);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch uses the result code, not the request code, so a code has the same effect
        // whichever screen returns it: 60 other apps, 70 store page, 80 instructions, 90 exit, 91
        // exit screen again, 7571 language changed.
        switch (resultCode) {
            case 60:
                Intent otherAppsActivity = new Intent(this, OtherAppsActivity.class);
                startActivity(otherAppsActivity);
                return;
            case 70:
                // Set before the store opens, so the onResume that follows the return skips
                // loading a banner.
                this.isClickedRateApp = true;
                try {
                    Uri uri = Uri.parse("market://details?id=com.teltelix.lullabies");
                    Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(rateAppIntent);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                return;
            case 80:
                Intent instructionActivity = new Intent(this, InstructionActivity.class);
                startActivity(instructionActivity);
                return;
            case 90:
                // The exit path marks the background state, cancels the sleep timer, stores the
                // user's stop request and stops the service before finishing.
                setSPBackgroundOreNo(1);
                if (BackgroundSoundService.countDownTimer != null) {
                    try {
                        BackgroundSoundService.countDownTimer.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                writeToSP(1, "BackgroundPlayer", "user want to stop player", this);
                stopPlayerService(getApplicationContext());
                finish();
                return;
            case 91:
                Intent intent = new Intent(this, ExitActivity.class);
                // Reopens the exit screen with request code 22; its result comes back to this same
                // switch.
                startActivityForResult(intent, 22);
                return;
            case 7571:
                // recreate runs onCreate again, which applies the stored language before the
                // layout is inflated.
                recreate();
                isLangActivityWasOpened = false;
                return;
            default:
                return;
        }
    }

    /**
     * apply writes to disk asynchronously, but the in-memory value is visible at once to
     * readFromSP in the same process.
     */
    public static void writeToSP(int num, String spName, String partialKey, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(spName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(partialKey, num);
        editor.apply();
    }

    /**
     * Returns -5 when the key is missing, which callers read as nothing stored.
     */
    public static int readFromSP(String spName, String partialKey, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(spName, MODE_PRIVATE);
        int num = preferences.getInt(partialKey, -5);
        return num;
    }

    /**
     * Shows the loaded app-open ad over this activity; does nothing before one has loaded.
     */
    public void showAppOpenAd() {
        if (mAppOpenAd != null) {
            mAppOpenAd.show(this);
        }
    }

    /**
     * The event listener is removed before the reference is dropped, so the dismissed ad holds no
     * callback into this class.
     */
    private void clearAppOpenAd() {
        if (mAppOpenAd != null) {
            mAppOpenAd.setAdEventListener(null);
            mAppOpenAd = null;
        }
    }

    /**
     * Applies the language stored by SetLocaleActivity: 0 Russian, 1 English. With nothing stored
     * (-5) the locale stays as it is.
     */
    public static void changeLangForActivities(Context context) {
        switch (readFromSP("Background", "langSetting", context)) {
            case 0:
                SetLocaleActivity.changeLang("ru", context);
                return;
            case 1:
                SetLocaleActivity.changeLang("en", context);
                return;
            default:
                return;
        }
    }

    /**
     * Posts the player's notification again for the service's current song: 1 with the stop icon
     * (playing), any other value with the play icon. Nothing is posted before the service made
     * its song and notification manager.
     */
    public static void showNotif(int state, Context context) {
        if (BackgroundSoundService.oneSong == null || BackgroundSoundService.notificationManager == null) {
            return;
        }
        // state == 1 selects the playing look with the stop icon; the built notification replaces
        // the one under NOTIFY_ID.
        BackgroundSoundService.notificationManager.notify(NOTIFY_ID, BackgroundSoundService.getNotification(context, BackgroundSoundService.oneSong, state == 1).build());
    }

    /**
     * Stops the player service; callers store the "user want to stop player" flag first.
     */
    public static void stopPlayerService(Context context) {
        Intent intent = new Intent(context, BackgroundSoundService.class);
        context.stopService(intent);
    }

    public static void starPlayerService(Context context) {
        Intent intent = new Intent(context, BackgroundSoundService.class);
        // startForegroundService is used so the start is allowed from API 26 while the app may be
        // in the background.
        ContextCompat.startForegroundService(context, intent);
        // 25 marks that the rate dialog has already been shown
        int cntShowedDiavlog = readFromSP("BackgroundPlayer", "showed qestion alert dialog about rate app", context);
        // Example: after onCreate playCount is 0, so the seventh call makes it 7; if 25 is not
        // stored yet, the dialog shows and 25 is written, and later calls (8, 9, ...) never match
        // again.
        playCount++;
        if (playCount == 7 && cntShowedDiavlog != 25) {
            showReviewDialog(context);
            writeToSP(25, "BackgroundPlayer", "showed qestion alert dialog about rate app", context);
        }
    }

    /**
     * Screen width in density-independent pixels for the banner size; for example 1080 px at
     * density 2.75 gives 392.7, cast down to 392.
     */
    private int getWidthForAdsBanner() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int widthForAdsBanner = (int) (widthPixels / density);
        return widthForAdsBanner;
    }

    private void initAd() {
        // The banner is built only after the ads SDK reports that initialization finished.
        MobileAds.initialize(this, () -> loadBanner());
    }

    private void loadBanner() {
        // Any banner still held is destroyed first, so only one exists at a time.
        if (mBanner != null) {
            mBanner.destroy();
            mBanner = null;
        }
        mBanner = new BannerAdView(getApplicationContext());
        AdRequest request = new AdRequest.Builder().build();
        mBanner.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        // A sticky banner sized for the full screen width in dp from getWidthForAdsBanner.
        mBanner.setAdSize(BannerAdSize.stickySize(getApplicationContext(), getWidthForAdsBanner()));
        mBanner.loadAd(request);
        mBanner.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onLeftApplication() {
            }

            @Override
            public void onReturnedToApplication() {
            }

            @Override
            public void onImpression(ImpressionData impressionData) {
            }
        });
        // The new banner goes into the static container, from which onPause removes it.
        adViewContainer.addView(mBanner);
    }

    public boolean isNotificationPermissionGranted() {
        // From API 26 the answer comes from whether notifications are enabled for the app; older
        // versions count as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            return manager.areNotificationsEnabled();
        }
        return true;
    }

    public void requestNotificationPermission() {
        // Asks for POST_NOTIFICATIONS with request code 1889.
        String[] permission = {Manifest.permission.POST_NOTIFICATIONS};
        try {
            ActivityCompat.requestPermissions(this, permission, 1889);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void requestPermissionAndAsq() {
        if (!isNotificationPermissionGranted()) {
            requestNotificationPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1883 starts MainActivity again; any other code only reaches the
        // superclass.
        if (requestCode == 1883) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * First of two chained dialogs using the same layout: "yes" closes it and opens
     * showSecondDialog, "no" only closes it. The context is used both for inflating and for the
     * dialog window, which needs an activity context.
     */
    private static void showReviewDialog(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_1, null);
        TextView textView = view.findViewById(R.id.text_alert_dialog);
        Button positiveBtn = view.findViewById(R.id.positive_button_alert_dialog);
        Button negativeBtn = view.findViewById(R.id.negative_button_alert_dialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        textView.setText(R.string.do_u_like);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                showSecondDialog(context);
            }
        });
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Tries the store app's market URI first and falls back to the store's web page when no app
     * handles it.
     */
    private static void openPlayStorePage(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.teltelix.lullabies")));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.teltelix.lullabies")));
        }
    }

    /**
     * Second dialog: "yes" closes it and opens the store page, "no" only closes it.
     */
    private static void showSecondDialog(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_1, null);
        TextView textView = view.findViewById(R.id.text_alert_dialog);
        Button positiveBtn = view.findViewById(R.id.positive_button_alert_dialog);
        Button negativeBtn = view.findViewById(R.id.negative_button_alert_dialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        textView.setText(R.string.play_market);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                openPlayStorePage(context);
            }
        });
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void initAdOpen() {
        // The load listener keeps the ad in the static field and shows it at once; the event
        // listener clears it when dismissed.
        AppOpenAdLoader appOpenAdLoader = new AppOpenAdLoader(this);
        AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder("YOUR_APP_OPEN_AD_UNIT_ID").build();
        appOpenAdLoader.setAdLoadListener(new AppOpenAdLoadListener() {
            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                mAppOpenAd = appOpenAd;
                showAppOpenAd();
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
            }
        });
        appOpenAdLoader.loadAd(adRequestConfiguration);
        AppOpenAdEventListener eventListener = new AppOpenAdEventListener() {
            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdFailedToShow(AdError adError) {
            }

            @Override
            public void onAdDismissed() {
                clearAppOpenAd();
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdImpression(ImpressionData impressionData) {
            }
        };
        // The event listener is set only on an ad already held in the static field when this
        // method runs.
        if (mAppOpenAd != null) {
            mAppOpenAd.setAdEventListener(eventListener);
        }
    }
}
