/*
 * Extends GridLayoutManager with one span, horizontal orientation and no reverse layout, built
 * without a Context.
 */
package ru.tinkoff.core.components.uikit.adaptiveRow

import androidx.recyclerview.widget.GridLayoutManager

public open class TuiAdaptiveRowLayoutManager : GridLayoutManager(
    /* context = */ null,
    /* spanCount = */ 1,
    /* orientation = */ GridLayoutManager.HORIZONTAL,
    /* reverseLayout = */ false,
)
