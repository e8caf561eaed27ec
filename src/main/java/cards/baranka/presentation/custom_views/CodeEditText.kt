/*
 * Backspace is caught on two paths: hardware keys through onKeyDown, and the soft keyboard through
 * a wrapped InputConnection, which may send either a DEL key event or a one-character
 * deleteSurroundingText. Every path leads to backspace, which calls the registered callback only
 * when the text is empty. The deletion itself still goes on as usual, except for a DEL event on an
 * empty field, which the wrapper consumes.
 */
package cards.baranka.presentation.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import androidx.appcompat.widget.AppCompatEditText

/**
 * One slot of a code or PIN input. Tells its callback when backspace is pressed while the slot is
 * already empty, so the form can step back to the previous slot.
 */
class CodeEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    fun interface EmptyBackspaceCallback {
        fun onEmptyBackspace()
    }

    private var emptyBackspaceCallback: EmptyBackspaceCallback? = null

    fun setEmptyBackspaceCallback(callback: EmptyBackspaceCallback?) {
        emptyBackspaceCallback = callback
    }

    private fun backspace(): Boolean {
        // The result is always false, and every caller ignores it; each caller decides on its own
        // whether the event is consumed.
        if (text.isNullOrEmpty()) emptyBackspaceCallback?.onEmptyBackspace()
        return false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL) backspace()
        return super.onKeyDown(keyCode, event)
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val connection = super.onCreateInputConnection(outAttrs) ?: return null
        return object : InputConnectionWrapper(connection, true) {
            override fun sendKeyEvent(event: KeyEvent): Boolean {
                // On an empty field the key is consumed here and not passed on, so it cannot also
                // reach onKeyDown and fire the callback a second time.
                if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL && text.isNullOrEmpty()) {
                    backspace()
                    return true
                }
                return super.sendKeyEvent(event)
            }

            override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
                // Some keyboards delete by removing one character before the cursor instead of
                // sending a key. The check runs before super deletes, so the text read is still
                // the state before this backspace.
                if (beforeLength == 1 && afterLength == 0) backspace()
                return super.deleteSurroundingText(beforeLength, afterLength)
            }
        }
    }
}
