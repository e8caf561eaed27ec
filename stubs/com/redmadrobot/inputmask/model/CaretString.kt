// Stand-in for input-mask-android (com.redmadrobot:input-mask-android, not served here): text with a caret.
package com.redmadrobot.inputmask.model

class CaretString(
    val string: String,
    val caretPosition: Int,
    val caretGravity: CaretGravity = CaretGravity.FORWARD(false),
) {
    sealed class CaretGravity {
        class FORWARD(val autocomplete: Boolean) : CaretGravity()
    }
}
