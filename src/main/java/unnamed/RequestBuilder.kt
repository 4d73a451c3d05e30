/*
 * Creates a JsonReader by running the action on a RequestBuilder seeded with the configuration of
 * from.
 */
package unnamed

inline fun buildFrom(
    from: JsonReader = JsonReader.None,
    builderAction: RequestBuilder.() -> Unit
): JsonReader {
    val builder = RequestBuilder(from.configuration)
    builder.builderAction()
    return BuiltJsonReader(builder.build())
}
