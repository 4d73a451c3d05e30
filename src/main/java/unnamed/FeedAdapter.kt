package unnamed

/** The playlist feed's adapter, under the name that the feed views use. */
typealias FeedAdapter = com.velsalin.fireworklibrary.adapters.FeedAdapter<FeedViewModel>
