package unnamed

import androidx.work.Data
import androidx.work.OneTimeWorkRequest

/** Builds the sync request with the configuration's type and hash as its input. */
fun OneTimeWorkRequest.Builder.buildWithConfigHash(configHash: ConfigHash): OneTimeWorkRequest =
    setInputData(
        Data.Builder().putInt("config_type", configHash.configType).putString("config_hash", configHash.hash).build()
    )
        .build()
