package otp

/**
 * A code-confirmation screen: where the code went, the code typed so far, what is wrong with it (null: nothing),
 * whether it is being checked, and the seconds until a new code can be asked for (0: now).
 */
data class OtpState(
    val phone: String,
    val codeLength: Int,
    val code: String = "",
    val error: String? = null,
    val isChecking: Boolean = false,
    val resendSeconds: Int = 0,
)
