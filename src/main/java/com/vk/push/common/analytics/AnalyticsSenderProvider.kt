package com.vk.push.common.analytics

/**
 * Marks a push SDK component that supplies an analytics sender (a PushAdsProvider bind target).
 */
interface AnalyticsSenderProvider
