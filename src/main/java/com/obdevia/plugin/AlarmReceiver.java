/*
 * Turns an alarm broadcast into a status-bar notification. onReceive reads a title, message and
 * type from the intent extras, builds a notification that plays the default notification sound,
 * opens MainActivity when tapped and then clears itself, and posts it under an id offset by the
 * type. A separate static helper resolves resource ids by reflecting over R's nested classes.
 */
package com.obdevia.plugin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Base id: types 0 and 1 post as 325617 and 325618, so a repeat of the same type replaces the
     * earlier notification.
     */
    private static final int NotificationID = 325617;
    // Looks up a resource id through reflection on the package's R inner classes
    public static int getResourseIdByName(String packageName,String className, String name){
        Class r = null;
        int id = 0;
        try {
            Class rClass = Class.forName(packageName + ".R");
            Class[] classes = rClass.getClasses();
            for(int i=0;i<classes.length;i++){
            	// Nested class names look like pkg.R$drawable, so the part after the dollar sign
            	// is compared with className.
            	if(classes[i].getName().split("\\$")[1].equals(className)){
            		r = classes[i];
            		break;
            	}
            }
            if(null!=r)
            	id= r.getField(name).getInt(r);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        // Stays 0 when the class or field is not found, since each caught exception is only
        // printed.
        return id;
    }
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("ALARM RECIEVER", "OnReceive");
		// Any failure, such as missing extras, is only printed, and then no notification is
		// posted.
		try {
			Bundle bundle = intent.getExtras();
			String appName= bundle.getString("alarm_title");
			String message = bundle.getString("alarm_message");
			// An absent type reads as 0, so it posts under the base id.
			int alarm_type = bundle.getInt("alarm_type");
			long currTime = System.currentTimeMillis();
			Log.e(appName,message);
			// The icon is looked up in a fixed package rather than the context's own, and gives 0
			// if absent.
			int iconId = context.getResources().getIdentifier("notification_icon", "drawable", "com.obdevia.smurfspuzzle") ;
			PendingIntent activity = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
			Notification notification = new Notification(iconId, message, currTime);
			notification.audioStreamType = AudioManager.STREAM_NOTIFICATION;
		    notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		    notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.setLatestEventInfo(context, appName, message, activity);
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Each alarm type gets its own notification slot
			notificationManager.notify(NotificationID + alarm_type, notification);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
