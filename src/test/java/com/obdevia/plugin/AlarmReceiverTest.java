/*
 * Checks, under Robolectric, that broadcasting an alarm intent to AlarmReceiver posts a
 * notification built from its title and message extras, and that AlarmReceiver.getResourseIdByName
 * finds resource ids by name. Each alarm test sends its intent through alarm(), and only then
 * reads the shadow notification manager.
 */
package com.obdevia.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import com.obdevia.smurfspuzzle.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * Targets the receiver explicitly, then runs queued main-looper work so the broadcast has been
     * handled before the caller asserts.
     */
    private void alarm(Intent intent) {
        context.sendBroadcast(intent.setClass(context, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alarmPostsNotificationPerTypeThatOpensMainActivity() {
        // Two broadcasts that differ only in alarm_type must leave two notifications, so the type
        // keeps the second from replacing the first.
        for (int type = 1; type <= 2; type++)
            alarm(new Intent().putExtra("alarm_title", "Puzzle").putExtra("alarm_message", "Come back").putExtra("alarm_type", type));
        assertEquals(2, notifications.size());
        Notification n = notifications.getNotification(325618);
        assertEquals("Puzzle", shadowOf(n).getContentTitle().toString());
        assertEquals("Come back", shadowOf(n).getContentText().toString());
        assertEquals("Come back", n.tickerText.toString());
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), n.sound);
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(R.drawable.notification_icon, n.icon);
        // The content PendingIntent's saved intent must be able to start MainActivity through
        // setup().
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertNotNull(Robolectric.buildActivity(MainActivity.class, open).setup().get());
    }

    @Test
    public void alarmWithoutExtrasPostsNothing() {
        // With no title, message or type extras, the receiver posts nothing.
        alarm(new Intent());
        assertEquals(0, notifications.size());
    }

    @Test
    public void resourceIdIsFoundByNameOrZero() {
        String app = "com.obdevia.smurfspuzzle";
        assertEquals(R.drawable.notification_icon, AlarmReceiver.getResourseIdByName(app, "drawable", "notification_icon"));
        // Zero comes back for an unknown package, a wrong resource type or an unknown name.
        assertEquals(0, AlarmReceiver.getResourseIdByName("com.obdevia.none", "drawable", "notification_icon"));
        assertEquals(0, AlarmReceiver.getResourseIdByName(app, "raw", "notification_icon"));
        assertEquals(0, AlarmReceiver.getResourseIdByName(app, "drawable", "none"));
    }
}
