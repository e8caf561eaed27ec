/*
 * Marks a binding failure of no known kind, keeping the underlying exception as its cause.
 */
package com.vk.push.core.ipc

class UnknownBindingException(override val cause: Exception) : NoHostsToBindException()
