package authterms

import diff.DiffItem
import ru.zalsavel.core.presentation.model.LoadingState

/** The terms of use shown before sign-in, and where their loading stands. */
data class AuthTermsState(val terms: List<DiffItem>, val loadingState: LoadingState)
