package common

import ru.selvotec.core_utils.StringResource

/** The referral programme's first screen: whether it loads, and its message. */
data class ReferralsCommonState(val isLoading: Boolean, val uiModel: StringResource)
