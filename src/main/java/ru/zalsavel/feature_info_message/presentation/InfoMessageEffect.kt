package ru.zalsavel.feature_info_message.presentation

sealed class InfoMessageEffect {
    /** The message closes; the caller hears whether its button was tapped. */
    data class Close(val wasAction: Boolean) : InfoMessageEffect()
}
