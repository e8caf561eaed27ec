/*
 * Screen state holding device details as preformatted strings, empty by default, plus which
 * action, if any, is in progress.
 */
package ru.zalsavel.feature_devices_impl.presentation.trusting

data class DeviceTrustingState(
    val deviceName: String = "",
    val os: String = "",
    val location: String = "",
    val loginDate: String = "",
    val loadingState: LoadingState = LoadingState.NONE
) {

    enum class LoadingState {
        NONE, APPROVING, REJECTING
    }
}
