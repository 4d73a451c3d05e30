/*
 * Process-wide holder for the player's disk cache and for rotation settings.
 */
package unnamed

import android.content.Context
import com.firework.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import java.io.File

object PlayerCache {
    private var rotationEnabled = false

    interface RotationListener {
        fun rotated(rotation: Int)
    }

    /**
     * Created once by init and kept for the life of the process.
     */
    private var cache: SimpleCache? = null
    private var rotationListener: RotationListener? = null

    fun init(applicationContext: Context, dir: String) {
        // Later calls leave the first cache and its directory unchanged.
        if (PlayerCache.cache == null) {
            val dirFile = File(applicationContext.cacheDir, dir)
            val cache =
                SimpleCache(
                    dirFile,
                    LeastRecentlyUsedCacheEvictor(1024L * 1024 * 25),
                    ExoDatabaseProvider(applicationContext)
                )
            PlayerCache.cache = cache
        }
    }

    fun notifyRotated(rotation: Int) {
        // Does nothing when no listener is set, and only one listener is kept at a time.
        rotationListener?.rotated(rotation)
    }

    fun isRotationEnabled() = PlayerCache.rotationEnabled

    fun setRotationEnabled(enabled: Boolean) {
        PlayerCache.rotationEnabled = enabled
    }

    fun setRotationListener(rotationListener: RotationListener?) {
        PlayerCache.rotationListener = rotationListener
    }
}
