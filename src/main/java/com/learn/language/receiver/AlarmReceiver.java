/*
 * Turns the alarm broadcast into a start of LoadService. The incoming intent's contents are never
 * read, so any broadcast that reaches this receiver starts the same service.
 */
package com.learn.language.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.learn.language.service.LoadService;

/**
 * Fired by the alarm that AppUtils.scheduleDailyAlarm sets. Starts LoadService, which posts the
 * daily word; from API 26 as a foreground service, since LoadService calls startForeground there.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, LoadService.class);
        // From API 26 a service started this way must call startForeground soon or the system
        // stops it. Older versions lack the method, so they use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(service);
        } else {
            context.startService(service);
        }
    }
}
