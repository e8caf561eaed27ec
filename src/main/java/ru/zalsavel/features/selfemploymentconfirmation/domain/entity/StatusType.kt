/*
 * Three status kinds, each paired with the lowercase string naming it over the network.
 */
package ru.zalsavel.features.selfemploymentconfirmation.domain.entity

enum class StatusType(
    val networkName: String
) {
    INFO(networkName = "info"),
    ERROR(networkName = "error"),
    SUCCESS(networkName = "success");

    companion object
}
