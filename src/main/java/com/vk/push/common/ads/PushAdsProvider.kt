package com.vk.push.common.ads

import com.vk.push.common.analytics.AnalyticsSenderProvider
import com.vk.push.common.component.PushTokenComponent
import com.vk.push.common.component.TopicComponent
import com.vk.push.common.logger.LoggerProvider
import com.vk.push.common.messaging.interceptor.PushInterceptorStoreProvider
import com.vk.push.common.token.OnNewPushTokenListenerStoreProvider
import y60.Completion

/**
 * Provider for push ads
 *
 * @see bind
 * @see setEnabled
 */
public interface PushAdsProvider {

    /**
     * Bind push ads to target
     *
     * @see PushInterceptorStoreProvider
     * @see OnNewPushTokenListenerStoreProvider
     * @see TopicComponent
     * @see PushTokenComponent
     * @see AnalyticsSenderProvider
     */
    public fun <T> bind(target: T) where T : PushInterceptorStoreProvider,
                                        T : TopicComponent,
                                        T : PushTokenComponent,
                                        T : OnNewPushTokenListenerStoreProvider,
                                        T : AnalyticsSenderProvider,
                                        T : LoggerProvider


    /**
     * Turns push ads on or off and returns a Completion for that change.
     */
    public fun setEnabled(isEnabled: Boolean): Completion
}
