/*
 * Sets one inexact daily alarm that broadcasts to MinusoneAlarmReceiver, first firing a day after
 * it is set.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.weldara.base.presentation.screens.minusone.MinusoneAlarmReceiver
import javax.inject.Inject

/** Restarts the minus-one service once a day, so that its configuration is read again. */
class ServiceAlarmScheduler @Inject constructor(private val context: Context) {

    fun scheduleAlarm() {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Request code 0 and FLAG_UPDATE_CURRENT mean each call yields the same PendingIntent, so
        // calling again replaces the earlier alarm instead of adding another.
        val intent = PendingIntent.getBroadcast(
            context,
            0,
            Intent(context, MinusoneAlarmReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // ELAPSED_REALTIME does not wake the device, so a due alarm fires at the next wake.
        alarmManager.setInexactRepeating(
            AlarmManager.ELAPSED_REALTIME,
            SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_DAY,
            AlarmManager.INTERVAL_DAY,
            intent
        )
    }
}
