package com.vk.push.common.component

/**
 * Marks the push SDK component that holds the push token (a PushAdsProvider bind target).
 */
interface PushTokenComponent
