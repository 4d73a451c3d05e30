/*
 * Turns a list of config hashes into one-time WorkManager requests, one for each hash whose
 * configType is 2 or 4. buildWorkRequests fills a mutable list through addWorkRequest and returns
 * a read-only copy. Other types add nothing, so an empty input or one with only unmatched types
 * yields an empty list.
 */
package unnamed

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkRequest
import com.weldara.base.presentation.workers.configurations.AppConfigurationsSyncWorker
import com.weldara.base.presentation.workers.configurations.NotificationConfigurationWorker
import javax.inject.Inject

class ConfigWorkRequestFactory @Inject constructor() {
    fun buildWorkRequests(
        configHashList: List<ConfigHash>
    ): List<WorkRequest> =
        mutableListOf<WorkRequest>()
            .apply {
                // Nothing here filters duplicates, so two hashes of the same type give two
                // separate requests.
                for (configHash in configHashList) {
                    addWorkRequest(this, configHash)
                }
            }
            .toList()

    private fun addWorkRequest(
        list: MutableList<WorkRequest>,
        configHash: ConfigHash
    ) {
        // 2: app configurations, 4: notification configuration
        when (configHash.configType) {
            2 -> list.add(
                OneTimeWorkRequest.Builder(
                    AppConfigurationsSyncWorker::class.java
                ).buildWithConfigHash(configHash)
            )
            4 -> list.add(
                OneTimeWorkRequest.Builder(
                    NotificationConfigurationWorker::class.java
                ).buildWithConfigHash(configHash)
            )
        }
    }
}
