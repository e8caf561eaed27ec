package alerts

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** The server's message in the common error dialog ([cancelable]: it may be dismissed by back or a tap outside). */
fun Activity.showDefaultErrorWithText(text: String, cancelable: Boolean) {
    AlertDialog.Builder(this).setMessage(text).setCancelable(cancelable).setPositiveButton(android.R.string.ok, null).show()
}
