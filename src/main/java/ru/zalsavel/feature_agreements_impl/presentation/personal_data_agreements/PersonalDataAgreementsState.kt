package ru.zalsavel.feature_agreements_impl.presentation.personal_data_agreements

import androidx.annotation.StringRes
import cards.baranka.R
import diff.DiffItem

/** The company's agreements; the button (sign and go on) shows once every unsigned one has the user's consent. */
data class PersonalDataAgreementsState(
    val isError: Boolean = false,
    @StringRes val title: Int = R.string.personal_data_agreements_title,
    val isButtonVisible: Boolean = false,
    val items: List<DiffItem> = emptyList(),
    @StringRes val escortText: Int = R.string.personal_data_agreements_escort,
    val isContentVisible: Boolean = false,
)

/** The screen's side effects: it acts on its state alone, the ViewModel leaves through the navigator. */
sealed class PersonalDataAgreementsEffect

/** How the screen is left. */
sealed class Navigation {
    /** Toolbar back or the button: signed (when consented) and reported, else just closed. */
    class Back : Navigation()
}
