package serializers

import kotlinx.serialization.StringFormat

/**
 * The kotlinx format a toggle value is decoded with instead of Gson.
 */
interface FeatureSerializer {
    val format: StringFormat
}
