package base

import core.BaseViewModel
import core.setValue

/** The state becomes [value] (on the main thread). */
fun <S> BaseViewModel.MutableState<S>.update(value: S) = setValue(value)
