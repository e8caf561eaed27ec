package com.vk.push.common.messaging.interceptor

/**
 * Marks a push SDK component that holds the push interceptors (a PushAdsProvider bind target).
 */
interface PushInterceptorStoreProvider
