// Stand-in for input-mask-android (not served here): how well a text fits a mask. One format a field is used
// here, so the whole string is matched.
package com.redmadrobot.inputmask.helper

enum class AffinityCalculationStrategy { WHOLE_STRING }
