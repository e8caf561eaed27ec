/*
 * Failed VKPNS request that carries its message and HTTP status code.
 */
package com.vk.push.core.network.exception

internal class VkpnsRequestException(
    override val message: String,
    val httpStatusCode: Int
) : Exception(message)
