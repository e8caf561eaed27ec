package ru.sollazo.feature_technical_support.tickets.presentation.topic.ui

import androidx.annotation.LayoutRes
import androidx.navigation.fragment.findNavController
import ticketsui.SupportFragment

/** The topic picker's base: its router leaves it. */
internal abstract class BaseOrbitFragment(@LayoutRes layout: Int) : SupportFragment(layout) {
    val router = Router()

    inner class Router {
        fun exit() {
            findNavController().popBackStack()
        }
    }
}

/** What the topic picker shows. */
internal data class TicketTopicsModel(val items: List<diff.DiffItem>)
