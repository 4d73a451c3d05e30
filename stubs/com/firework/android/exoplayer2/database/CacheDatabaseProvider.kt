// Stand-in for the video player's repackaged cache database (com.firework.android.exoplayer2): handed on to ExoPlayer's served SQLite provider.
package com.firework.android.exoplayer2.database

/** The SQLite database that holds the cache's index. */
typealias CacheDatabaseProvider = com.google.android.exoplayer2.database.ExoDatabaseProvider
