package unnamed

import android.content.Context
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.DefaultConstructorMarker
import javax.inject.Inject

/** The WorkManager that the SDK's periodic workers are enqueued on. */
class WorkScheduler @Inject constructor(private val context: Context) {
    /**
     * Looked up on every access; WorkManager must be initialized first.
     */
    val workManager: WorkManager
        get() = WorkManager.getInstance(context)

    /** How often a periodic worker runs; the flex window defaults to none. */
    class RepeatInterval(val interval: Long, val timeUnit: TimeUnit, val flexInterval: Long, val flexTimeUnit: TimeUnit) {
        /** Fills in the defaults for the arguments whose bit is set in mask (bit 2 flex, bit 3 its unit). */
        constructor(interval: Long, timeUnit: TimeUnit, flexInterval: Long, flexTimeUnit: TimeUnit?, mask: Int, marker: DefaultConstructorMarker?) :
            this(interval, timeUnit, if (mask and 4 != 0) 0L else flexInterval, if (mask and 8 != 0) TimeUnit.MINUTES else flexTimeUnit!!)
    }
}

/** The delay before a periodic worker's first run; none by default. */
class InitialDelay(val delay: Long, val timeUnit: TimeUnit) {
    /** Fills in the defaults for the arguments whose bit is set in mask (bit 0 delay, bit 1 unit). */
    constructor(delay: Long, timeUnit: TimeUnit?, mask: Int, marker: DefaultConstructorMarker?) :
        this(if (mask and 1 != 0) 0L else delay, if (mask and 2 != 0) TimeUnit.MILLISECONDS else timeUnit!!)
}

interface SchedulableWorker {
    /**
     * request and initialDelay may be null.
     */
    fun schedule(scheduler: WorkScheduler, request: WorkScheduler.RepeatInterval?, initialDelay: InitialDelay?)
}
