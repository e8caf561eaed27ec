package ru.selvotec.feature_documents_impl.astral.presentation.confirm

/** What the qualified signature's code screen does next: say the server's refusal, or close activated. */
sealed class AstralSignOtpConfirmationSideEffect {
    data class ShowError(val message: String) : AstralSignOtpConfirmationSideEffect()
    object Confirmed : AstralSignOtpConfirmationSideEffect()
}
