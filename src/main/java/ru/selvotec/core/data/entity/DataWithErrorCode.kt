/*
 * Holds a response's error_code, message and status, all null by default; because the class is
 * open, response types can extend it.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.Json

open class DataWithErrorCode
    (
    @property:Json(name = "error_code")
    var errorCode: String? = null,
    @property:Json(name = "message")
    var message: String? = null,
    @property:Json(name = "status")
    var status: RequestStatus? = null,
    ) {
    override fun toString(): String =
        "DataWithErrorCode(errorCode=$errorCode, message=$message, status=$status)"
}
