/*
 * Lists three status kinds, each paired with the lowercase string used for it on the network.
 */
package ru.selvotec.features.selfemploymentconfirmation.domain.entity

enum class StatusType(private val networkName: String) {
    INFO("info"),
    ERROR("error"),
    SUCCESS("success"),
    ;

    fun getNetworkName() = networkName

    companion object
}
