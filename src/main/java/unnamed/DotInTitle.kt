package unnamed

import javax.inject.Inject

/** The dot beside the toolbar title, switched by the remote config. */
class DotInTitle @Inject constructor(private val remoteConfig: RemoteConfig) {
    /**
     * Read on each call; no value is cached here.
     */
    fun isEnabled(): Boolean = remoteConfig.getBoolean("dot_in_title")
}
