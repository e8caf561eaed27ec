package com.vk.push.common.component

/**
 * Marks the push SDK component that manages topics (a PushAdsProvider bind target).
 */
interface TopicComponent
