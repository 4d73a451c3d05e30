package com.weldara.base.presentation.screens.minusone

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

/** Runs MinusoneStartServiceWorker when the daily alarm of ServiceAlarmScheduler goes off. */
class MinusoneAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // The intent's content is ignored; every broadcast only starts the work.
        start(context)
    }

    companion object {
        /** Starts the minus-one service once; a start while one is pending is dropped. */
        @JvmStatic
        fun start(context: Context) {
            // KEEP drops the request while work under WORKER_NAME is enqueued or running. Once
            // that work has finished, a new one runs.
            WorkManager.getInstance(context).enqueueUniqueWork(
                MinusoneStartServiceWorker.WORKER_NAME,
                ExistingWorkPolicy.KEEP,
                OneTimeWorkRequest.Builder(MinusoneStartServiceWorker::class.java).build()
            )
        }
    }
}
