/*
 * Three push providers, named as in PushServiceType but without ids.
 */
package ru.zalsavel.core_push_impl.analytics

internal enum class `PushAnalytics$PushService` {
    FIREBASE,
    HUAWEI,
    RU_STORE
}
