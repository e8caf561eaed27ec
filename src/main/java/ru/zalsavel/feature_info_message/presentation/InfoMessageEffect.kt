package ru.zalsavel.feature_info_message.presentation

/** The message closes; its caller hears under [requestKey] whether its button ([confirmed]) closed it. */
sealed class InfoMessageEffect {
    data class Close(val requestKey: String?, val confirmed: Boolean) : InfoMessageEffect()
}
