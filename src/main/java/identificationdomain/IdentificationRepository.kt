package identificationdomain

/** Whether the user's identity is confirmed (as the requisites' screens read it: [details] flag, [data] value). */
data class IdentificationInfo(val isIdentified: Boolean) {
    data class Flag(val flag: Boolean)
    data class Value(val value: Boolean)

    val details get() = Flag(isIdentified)
    val data get() = Value(isIdentified)
}

interface IdentificationRepository {
    suspend fun getIdentification(refresh: Boolean): en.Result<IdentificationInfo>

    suspend fun fetch(refresh: Boolean): failure.Result<IdentificationInfo>
}
