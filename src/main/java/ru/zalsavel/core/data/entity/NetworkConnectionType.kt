/*
 * Four kinds of network connection; no JSON names are declared here.
 */
package ru.zalsavel.core.data.entity

enum class NetworkConnectionType {
    WLAN,
    CELLULAR,
    OTHER,
    UNKNOWN
}
