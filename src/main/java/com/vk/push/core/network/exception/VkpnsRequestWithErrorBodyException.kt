/*
 * Failed VKPNS request whose message prefixes the error text and which keeps a code.
 */
package com.vk.push.core.network.exception

internal class VkpnsRequestWithErrorBodyException(
    error: String,
    val code: Int
) : Exception("Request ended with: $error")
