package unnamed

/** The minus-one workers log through the app's logger. */
typealias AppLog = AppLogger

/** The cards made from a feed and the image URLs they show. */
typealias ResultPair<A, B> = Pair<A, B>
