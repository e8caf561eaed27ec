package popupstate

import requisitesmodel.Requisites

/** The requisites' pop-up: the requisites (null until loaded) and whether the user's identity is confirmed. */
data class RequisitesPopUpState(val requisites: Requisites? = null, val isLoaded: Boolean? = null)
