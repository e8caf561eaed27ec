package toggles

/**
 * A toggle could not be parsed; params are the details sent with the parsing metric.
 */
class FeatureParsingException(
    val toggleId: String,
    cause: Throwable,
    val params: Map<String, String>
) : Exception("Unable to parse toggle $toggleId", cause)
