package unnamed

interface EventHandler<in T> {
  /**
   * Implementers override only when they need to act on the event.
   */
  fun handle(event: T) {
    // default is no-op
  }
}
