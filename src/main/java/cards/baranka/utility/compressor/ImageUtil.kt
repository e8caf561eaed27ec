/*
 * Gives a display name for a picked file's URI. The content provider's display name is tried
 * first, and the URI path serves as the fallback.
 */
package cards.baranka.utility.compressor

import android.app.Activity
import android.net.Uri
import android.provider.OpenableColumns

object ImageUtil {

    /** The name the provider shows for uri, or the last part of its path. */
    fun getFileName(uri: Uri, activity: Activity): String {
        if (uri.scheme == "content") {
            activity.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    // A provider without that column returns index -1, and a null name falls
                    // through to the path fallback.
                    if (index >= 0) cursor.getString(index)?.let { return it }
                }
            }
        }
        // Only the part after the last slash is kept. A URI with no path gives its whole string.
        return uri.lastPathSegment?.substringAfterLast('/') ?: uri.toString()
    }
}
