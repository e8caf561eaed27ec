/*
 * Open base for responses that carry an error code, a message and a status, each optional and each
 * mapped from its own JSON key.
 */
package ru.zalsavel.core.data.entity

import com.squareup.moshi.Json

open class DataWithErrorCode(
    @property:Json(name = "error_code")
    var errorCode: String? = null,

    @property:Json(name = "message")
    var message: String? = null,

    @property:Json(name = "status")
    var status: RequestStatus? = null
) {
    override fun toString(): String {
        return "DataWithErrorCode(errorCode=$errorCode, message=$message, status=$status)"
    }
}
