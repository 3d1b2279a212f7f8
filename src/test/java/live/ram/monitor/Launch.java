/*
 * Builds and sets up the main activity, starts the monitor service and runs its first sample, then
 * lets it run for about three seconds. It then prints the activity title, each row of the settings
 * list with its summary, the overlay's text, and every posted notification's title and text. It
 * asserts nothing, so its output is read by hand.
 */
package live.ram.monitor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

import live.ram.monitor.ui.MainActivity;

/**
 * Starts the app under Robolectric, its host, and prints what the main screen, the overlay and the
 * notification show. Run: mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
public class Launch extends AppTestCase {

    @Test
    public void launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        startServiceAndSample();
        // Each pass sleeps one second on the test thread, then runs whatever the sampling thread
        // posted to the main looper meanwhile, so the printed values come from later samples than
        // the first.
        for (int second = 0; second < 3; second++) {
            Thread.sleep(1000);
            idle();
        }

        System.out.println("Title: " + activity.getTitle());
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        PreferenceScreen screen = fragment.getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference preference = screen.getPreference(i);
            System.out.println("  " + preference.getTitle() + " | " + preference.getSummary());
        }
        System.out.println("Overlay: " + overlayView().getText());
        for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            System.out.println("Notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }
}
