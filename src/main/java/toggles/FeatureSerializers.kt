package toggles

import serializers.FeatureSerializer

/**
 * Serializers of the toggles that are not parsed by Gson, by toggle id.
 */
typealias FeatureSerializers = Map<String, @JvmSuppressWildcards FeatureSerializer>
