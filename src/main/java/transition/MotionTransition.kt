package transition

import com.google.android.material.transition.MaterialSharedAxis

/** The screens' horizontal motion: forward slides in from the end, backward from the start. */
@Suppress("FunctionName")
fun MotionTransition(isForward: Boolean) = MaterialSharedAxis(MaterialSharedAxis.X, isForward)
