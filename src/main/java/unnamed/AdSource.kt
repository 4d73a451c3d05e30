package unnamed

/** Where an ad comes from. */
enum class AdSource {
    /**
     * The only source; adding one makes exhaustive when expressions over it fail to compile.
     */
    GOOGLE
}
