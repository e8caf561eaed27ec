package signing

/** A documents ViewModel whose screen can start the signing flow (its screen's base answers for the flow's steps). */
interface SigningViewModel
