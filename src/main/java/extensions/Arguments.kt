package extensions

import android.os.Bundle
import androidx.core.os.bundleOf

/** A screen's arguments. */
fun argumentsOf(vararg pairs: Pair<String, Any?>): Bundle = bundleOf(*pairs)
