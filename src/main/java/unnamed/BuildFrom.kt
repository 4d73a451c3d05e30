package unnamed

inline fun buildFrom(
    from: JsonReader = JsonReader.None,
    builderAction: JsonReaderBuilder.() -> Unit
): JsonReader {
    // The builder starts from the given reader's configuration, so unset options keep those
    // values.
    val builder = JsonReaderBuilder(from.configuration)
    builder.builderAction()
    return BuiltJsonReader(builder.build())
}
