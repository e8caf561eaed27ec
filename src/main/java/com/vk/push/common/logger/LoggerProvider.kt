package com.vk.push.common.logger

/**
 * Marks a push SDK component that supplies a logger (a PushAdsProvider bind target).
 */
interface LoggerProvider
