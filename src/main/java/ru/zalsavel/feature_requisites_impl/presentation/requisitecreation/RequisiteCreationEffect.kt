package ru.zalsavel.feature_requisites_impl.presentation.requisitecreation

import android.os.Bundle

sealed class RequisiteCreationEffect {
    /** The banks search opens (those of the fast payments system only, when [shouldSearchFpsBanks]). */
    data class OpenBanksSearch(val shouldSearchFpsBanks: Boolean) : RequisiteCreationEffect()

    /** The form closes; [result] (the new requisite's id) goes to the caller, when there is one. */
    data class CloseScreen(val result: Bundle?) : RequisiteCreationEffect()
}
