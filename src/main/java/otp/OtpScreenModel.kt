package otp

/** What a code-confirmation screen asks of its ViewModel. */
interface OtpScreenModel {
    fun onCodeChanged(code: String)
    fun onResendClicked()
}
