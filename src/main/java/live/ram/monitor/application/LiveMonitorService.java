/*
 * Runs a background thread that refreshes MemoryMonitor about once a second and posts each reading
 * to a main-thread Handler. The posted update adds or removes the overlay and updates or cancels
 * the foreground notification, following AppSettings. A screen receiver sets screenOn and starts
 * or stops sampling as the screen turns on or off. monitorThread and overlay are shared across
 * these paths: stopTimer clears both, and an update that finds monitorThread null does nothing.
 * Bound clients in the same process reach the public overlay and notification methods through
 * LocalBinder.
 */
package live.ram.monitor.application;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import app.monitor.util.Logger;
import app.monitor.util.MemoryMonitor;

import live.ram.monitor.R;
import live.ram.monitor.ui.MainActivity;

public class LiveMonitorService extends Service {

    private final String TAG = LiveMonitorService.class.getName();

    private Thread monitorThread;

    private Handler handler;

    /**
     * Created by the first update that finds the overlay enabled and permitted, and null whenever
     * no overlay view is added.
     */
    private OverlayWindow overlay;

    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;

    /**
     * Starts true so the first start request begins sampling; only screenReceiver changes it.
     */
    private boolean screenOn = true;


    /**
     * Both screen actions end in startTimer, which reads screenOn: screen on starts sampling,
     * screen off stops it and removes the overlay.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                if (intent != null) {
                    if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                        Logger.debug(TAG, "broadcastReceiver.onReceive() : ACTION_SCREEN_ON");
                        screenOn = true;
                    } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                        Logger.debug(TAG, "broadcastReceiver.onReceive() : ACTION_SCREEN_OFF");
                        screenOn = false;
                    }
                }

                if ((intent != null && intent.getAction().equals(Intent.ACTION_SCREEN_ON)) ||
                        (intent != null && intent.getAction().equals(Intent.ACTION_SCREEN_OFF))) {
                    startTimer();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    private IBinder binder = new LocalBinder();




    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug(TAG, "onBind()");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // A Handler made without a Looper uses the calling thread's looper, here the main thread,
        // so posted runnables run on the main thread.
        handler = new Handler();


        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);

        // Screen on and off broadcasts reach only receivers registered at runtime, so this one is
        // registered here and unregistered in onDestroy.
        registerReceiver(screenReceiver, screenStateFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sampling stops and the overlay is removed before the receiver is unregistered.
        stopTimer();

        unregisterReceiver(screenReceiver);

        Logger.debug(TAG, "onDestroy()");
    }

    @Override
    public void onRebind(Intent intent) {
        Logger.debug(TAG, "onRebind()");
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        Logger.debug(TAG, "onStartCommand() : flags = " + flags + ", startId = " + startId);

        // Runs on every start request. startTimer does nothing while its sampling thread is alive,
        // so repeated starts never add threads.
        startTimer();

        // Asks the system to recreate the service after its process is killed, with onStartCommand
        // called again.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // When the app's task is removed, a one-shot alarm starts this service again about 500 ms
        // later on the elapsed-realtime clock, which does not wake the device.
        Intent restartServiceIntent = new Intent(getApplicationContext(), LiveMonitorService.class);
        restartServiceIntent.setPackage(getPackageName());
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);

        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 500, restartServicePendingIntent);

        Logger.debug(TAG, "onTaskRemoved() : Process has been removed");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.debug(TAG, "onUnbind()");
        // Returning true makes the system call onRebind when clients bind again.
        return true;
    }

    private void updateNotification() {


        // notificationEnabled is checked on every update. The first enabled update builds the
        // notification and enters the foreground; later updates only replace the title and text.
        if (AppSettings.Instance.notificationEnabled) {

           showForegroundNotification();

            notificationBuilder.setContentTitle(MemoryMonitor.Instance.getTitle());
            notificationBuilder.setContentText(MemoryMonitor.Instance.getSummary());

            try {
                // Uses the same id passed to startForeground, so this replaces the foreground
                // notification rather than adding another.
                notificationManager.notify(R.string.notification_id, notificationBuilder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            cancelNotification();
        }

    }



    private void startTimer () {

        if (screenOn) {
            if (monitorThread == null || !monitorThread.isAlive()) {
                final MemoryMonitor monitor = MemoryMonitor.Instance;

                // Each pass refreshes, posts an update and sleeps 1000 ms. An interrupt during the
                // sleep ends the loop, which is how stopTimer stops it.
                monitorThread = new Thread() {
                    public void run() {
                        Logger.debug(TAG, "startTimerTask().Thread.run() : Live monitor thread is started");
                        while (true) {
                            monitor.refresh();
                            Logger.debug(TAG, "startTimerTask() : FreeRAM = " + MemoryMonitor.Instance.getAvailableMemory());
                            postMonitorUpdate();
                            try {
                                // If the interrupt arrives during refresh or posting, the flag
                                // stays set and this sleep throws at once, so the loop still ends
                                // within one pass.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                Logger.debug(TAG, "startTimerTask().Thread.run() :InterruptedException = " + e);
                                break;
                            }
                        }
                    }
                };

                monitorThread.start();
            }
        } else {
            stopTimer();
        }
    }

    private void stopTimer() {

        if (monitorThread != null && monitorThread.isAlive()) {
            monitorThread.interrupt();
        }
        // A new thread may start at once, even while this one is still ending.
        monitorThread = null;

        // Removing the overlay hides it while the screen is off; the first update after restart
        // adds it again.
        if(overlay != null)
            overlay.removeOverlayView();

        overlay = null;
    }



    private void postMonitorUpdate () {

     // Called from the sampling thread; the view and notification work runs on the main thread
     // through handler.
     handler.post(new Runnable() {
            @Override
            public void run() {

                // An update posted just before sampling stopped, or the service was destroyed,
                // is dropped.
                if (monitorThread == null) {
                    return;
                }

                AppSettings settings = AppSettings.Instance;

                // The permission flag is the snapshot from loadAllSettings. If either flag is
                // false, any overlay already shown is removed.
                if (settings.overlayEnabled && settings.canDrawOverlays) {

                    if (overlay == null) {
                        // The overlay is the shared OverlayWindow instance; its window params are
                        // set before its view is added.
                        overlay = OverlayWindow.Instance;
                        overlay.initWindowParams();
                        overlay.addOverlayView();
                    }

                    overlay.setOverlayText(MemoryMonitor.Instance.getDisplayText());
                } else {
                    if (overlay != null) {
                        overlay.removeOverlayView();
                        overlay = null;
                    }
                }

                updateNotification();
            }
        });
    }


   //-----Overlay Methods

    public void updateOverlayPosition() {

        // These forwarders do nothing when no overlay is shown.
        if (overlay != null) {
            overlay.updateOverlayPosition();
        }

    }

    public void applyTextColor() {

        if (overlay != null) {
            overlay.applyTextColor();
        }

    }

    public void applyTextSize() {

        if (overlay != null) {
            overlay.applyTextSize();
        }

    }

    public void applyBackgroundColor() {

        if (overlay != null) {
            overlay.applyBackgroundColor();
        }

    }



    public void applyAlpha() {

        if (overlay != null) {
            overlay.applyAlpha();
        }

    }



    public void releaseOverlay() {

        // After applySettings the reference is dropped, so the next enabled update runs
        // initWindowParams and addOverlayView again.
        if (overlay != null) {
            overlay.applySettings();
        }

        overlay = null;

    }



    /**
     * Takes the current reading as the new peak at once, after the stored peak was cleared.
     */
    public void resetMaxRamUsage() {
        MemoryMonitor.Instance.notifyIfMaxExceeded();
    }



    //-----Notification Methods

    public void showForegroundNotification() {

        // The builder, channel and foreground state are set up only while the builder or the
        // manager is null. cancelNotification clears both, so the next enabled update repeats this
        // setup.
        if (notificationBuilder == null || notificationManager == null) {
            notificationBuilder = new NotificationCompat.Builder(this, getString(R.string.notification_id));
            notificationBuilder.setContentTitle("");
            notificationBuilder.setSmallIcon(R.drawable.notifiaction_icon);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
            notificationBuilder.setOngoing(true);

            Intent ramIntent = new Intent(this, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, ramIntent, 0);

            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setContentTitle("RAM Monitor");
            notificationBuilder.setContentText("");

            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Notification channels exist from Android 8.0. This one reuses the builder's channel
            // id, has low importance, and shows no badge, sound, vibration or lights.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = "RAM Monitor";
                NotificationChannel channel = new NotificationChannel(getString(R.string.notification_id), name, NotificationManager.IMPORTANCE_LOW);

                channel.setShowBadge(false);
                channel.setSound(null, null);
                channel.setVibrationPattern(new long[] {0});
                channel.enableLights(false);

                notificationManager.createNotificationChannel(channel);
            }

            // The service stays in the foreground with this notification until cancelNotification
            // calls stopForeground.
            startForeground(R.string.notification_id, notificationBuilder.build());
        }

    }

    public void cancelNotification() {

        if (notificationBuilder != null && notificationManager != null) {
            notificationManager.cancel(R.string.notification_id);
            // stopForeground(true) also removes the notification.
            stopForeground(true);

            notificationBuilder = null;
            notificationManager = null;
        }

    }

    /**
     * Hands in-process bound clients the service object itself, so they call its public methods
     * directly.
     */
    public class LocalBinder extends Binder {

        public LiveMonitorService getService() {
            return LiveMonitorService.this;
        }
    }
}
