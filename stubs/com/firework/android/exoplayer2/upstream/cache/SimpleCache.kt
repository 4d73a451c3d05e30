// Stand-in for the video player's repackaged cache (com.firework.android.exoplayer2): its names, handed on to ExoPlayer's served cache.
package com.firework.android.exoplayer2.upstream.cache

/** The on-disk media cache. */
typealias SimpleCache = com.google.android.exoplayer2.upstream.cache.SimpleCache
