package dividers

import android.graphics.drawable.Drawable
import decoration.DividerItemDecorator

/** A divider under the rows the condition takes (the documents' details: their info rows). */
class RowDividerItemDecoration<T>(drawable: Drawable, adapterItems: () -> List<T>, onDecorationShowCondition: (T) -> Boolean) :
    DividerItemDecorator<T>(drawable, adapterItems, onDecorationShowCondition)
