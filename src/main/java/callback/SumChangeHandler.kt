package callback

import adapter.AdapterBinding
import ru.selvotec.core.view.AppTextInputEditText

/** Hands a sum field's typed value, with the row's item key, to [onSumChange]. */
class SumChangeHandler(
    val binding: AdapterBinding,
    val onSumChange: (Any?, String) -> Unit,
) : AppTextInputEditText.OnValueChangeListener
