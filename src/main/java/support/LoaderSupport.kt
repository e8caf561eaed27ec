package support

import android.content.Context
import android.os.Build

/** Whether the UI kit's loader may run as an animated drawable (else it draws its own arc). */
object LoaderSupport {
    /** Animated vector drawables run their animations reliably from Android 7 (API 24). */
    fun isDrawableLoaderSupported(context: Context): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
}
