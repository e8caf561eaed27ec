package pushmessage

/** A push message: its notification's title and body (none for a data message) and its data. */
data class PushMessage(val title: String?, val body: String?, val data: Map<String, String>)
