package unnamed

/** Base of the data that video events carry. */
abstract class VideoEventData
