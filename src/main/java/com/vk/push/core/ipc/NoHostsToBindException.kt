package com.vk.push.core.ipc

/**
 * No push host app could be bound.
 */
open class NoHostsToBindException : Exception()
