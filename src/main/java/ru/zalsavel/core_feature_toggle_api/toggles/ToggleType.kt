/*
 * Tells whether a toggle is local or remote. isRemote is true only for REMOTE.
 */
package ru.zalsavel.core_feature_toggle_api.toggles

enum class ToggleType {
    LOCAL,
    REMOTE;

    fun isRemote() = this == REMOTE
}
