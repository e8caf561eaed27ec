/*
 * Failure stages: SDK init, SDK token fetch or delete, and server token send or delete.
 */
package ru.zalsavel.core_push_impl.analytics

internal enum class `PushAnalytics$ErrorType` {
    INIT_SDK,
    GET_TOKEN_FROM_SDK,
    DELETE_TOKEN_FROM_SDK,
    SEND_TOKEN_TO_SERVER,
    DELETE_TOKEN_FROM_SERVER
}
