/*
 * Each start command makes sure the channel exists, builds a low-importance ongoing notification
 * whose tap opens the app's launch activity, and moves the service to the foreground with it.
 * Binding is refused, and destroying the service removes the notification.
 */
package com.weldara.notifications.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.weldara.impala.R

/**
 * The app's sticky notification: an ongoing notification that opens the news, kept up by this
 * foreground service from its start (settings' news bar switch) until it is stopped.
 */
class OnDemandStickyNotificationService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Channels exist only from Android O on; creating a channel that already exists only
        // updates it, so repeating this on each start makes no duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.news_bar), NotificationManager.IMPORTANCE_LOW)
            )
        }
        val open = packageManager.getLaunchIntentForPackage(packageName)
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle(getString(R.string.news_bar))
            .setContentText(getString(R.string.sticky_notification_text))
            .setOngoing(true)
            .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE))
            .build()
        startForeground(NOTIFICATION_ID, notification)
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY
    }

    override fun onDestroy() {
        stopForeground(true)
        super.onDestroy()
    }

    companion object {
        const val NOTIFICATION_ID = 31416
        const val CHANNEL_ID = "sticky_notification"
    }
}
