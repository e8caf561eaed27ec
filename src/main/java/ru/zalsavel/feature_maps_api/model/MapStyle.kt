/*
 * Enumerates two map styles, DARK and DEFAULT.
 */
package ru.zalsavel.feature_maps_api.model

enum class MapStyle {
  DARK,
  DEFAULT,
}
