package otp

/** What a code confirmation asks of its screen once. */
sealed interface OtpSideEffect

/** The code is right and the session stored: the PIN is created next. */
object PinRequired : OtpSideEffect

/** The user asked why no code comes: the screen explains what to do. */
object DeliveryHelpShow : OtpSideEffect
