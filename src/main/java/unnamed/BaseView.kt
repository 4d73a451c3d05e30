package unnamed

/** A screen that a presenter drives. */
interface BaseView

/** A retry asked for from the screen. */
class RetryEvent
