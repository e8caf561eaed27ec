package basemodel

/** The referral terms' view model base: the wallet's orbit one. */
typealias BaseOrbitViewModel = base.BaseOrbitViewModel
