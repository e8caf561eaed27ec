package c2

import android.os.Bundle
import androidx.fragment.app.Fragment

/** Results between screens. */
object FragmentResultHelper {
    /** [result] goes under [key] to the screen that opened [fragment] (its fragment manager's listener). */
    fun setResult(result: Bundle, fragment: Fragment, key: String) = fragment.parentFragmentManager.setFragmentResult(key, result)
}
