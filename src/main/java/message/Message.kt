package message

import android.app.Activity
import android.widget.Toast

/** A short message to the user (a success or a failure). */
fun showMessage(activity: Activity, text: String, isSuccess: Boolean) =
    Toast.makeText(activity, text, if (isSuccess) Toast.LENGTH_SHORT else Toast.LENGTH_LONG).show()
