/*
 * Schedules a one-shot wake-up alarm that broadcasts the ACTION_REFRESH_UI action half an hour
 * later, and keeps a receiver for that action registered on the Context given to the first
 * getInstance call. A RefreshListener can be attached with setListener and is held in a
 * package-visible field. unregister removes the receiver and clears the singleton, so a later
 * getInstance starts over.
 */
package com.elrilia.nextlauncher.widget.taskmanager.process;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Calendar;

public class RefreshScheduler {

    private static RefreshScheduler instance = null;

    private Context context;

    private RefreshReceiver receiver;

    /**
     * Package-visible, so other classes in this package can reach it; null until setListener is
     * called.
     */
    RefreshListener listener;

    public static RefreshScheduler getInstance(Context context){
        if (instance == null){
            instance = new RefreshScheduler(context);
        }
        return instance;
    }

    private RefreshScheduler(Context context){
        this.context = context;
        this.receiver = new RefreshReceiver(this);
        IntentFilter filter = new IntentFilter("com.elrilia.nextlauncher.widget.taskmanager.ACTION_REFRESH_UI");
        // The receiver is registered once, in the constructor. unregister drops the instance, so
        // the next getInstance registers a new one.
        this.context.registerReceiver(receiver, filter);

    }

    /**
     * The null check makes a second unregister call do nothing, instead of reaching
     * unregisterReceiver for a receiver that is no longer registered.
     */
    public void unregister(){
        if(receiver != null){
            context.unregisterReceiver(receiver);
            receiver = null;
            instance = null;
        }
    }

    public void setListener(RefreshListener listener){
        this.listener = listener;
    }

    public void scheduleRefresh() {
        Calendar calendar = Calendar.getInstance();
        Intent intent = new Intent("com.elrilia.nextlauncher.widget.taskmanager.ACTION_REFRESH_UI");
        AlarmManager aMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0, the same action and FLAG_CANCEL_CURRENT mean each call cancels the
        // PendingIntent from any earlier call to this method or to rescheduleRefresh, so only the
        // newest alarm can still broadcast. The trigger time is wall-clock now plus
        // INTERVAL_HALF_HOUR, which is 1,800,000 ms.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Half an hour ahead. RTC_WAKEUP wakes the device when the alarm fires.
        aMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + AlarmManager.INTERVAL_HALF_HOUR, pendingIntent);
    }

    /**
     * Same alarm as scheduleRefresh, half an hour ahead.
     */
    final void rescheduleRefresh() {
        Calendar calendar = Calendar.getInstance();
        Intent intent = new Intent("com.elrilia.nextlauncher.widget.taskmanager.ACTION_REFRESH_UI");
        AlarmManager aMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        aMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + AlarmManager.INTERVAL_HALF_HOUR, pendingIntent);
    }
}
