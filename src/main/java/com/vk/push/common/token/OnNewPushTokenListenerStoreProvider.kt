package com.vk.push.common.token

/**
 * Marks a push SDK component that holds the new-push-token listeners (a PushAdsProvider bind target).
 */
interface OnNewPushTokenListenerStoreProvider
