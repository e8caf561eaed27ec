package otp

/** The fragment component's side that fills a code-confirmation screen's fields (its navigator). */
interface OtpFragmentInjector
