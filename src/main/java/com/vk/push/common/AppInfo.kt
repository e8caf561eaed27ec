/*
 * Pairs an app's package name with its public key string.
 */
package com.vk.push.common

internal data class AppInfo(
    val packageName: String,
    val pubKey: String
)
