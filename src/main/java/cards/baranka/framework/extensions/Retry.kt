package cards.baranka.framework.extensions

import java.io.IOException

/**
 * Whether a failed request is worth another try: network failures and timeouts are, anything
 * else (bad data, programming errors) is not.
 */
fun Throwable.defaultShouldRetry(): Boolean = this is IOException

@JvmName("defaultShouldRetryOf")
fun defaultShouldRetry(e: Throwable): Boolean = e.defaultShouldRetry()
