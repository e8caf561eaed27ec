package domain

import diff.DiffItem
import ru.selvotec.feature_terms_impl.terms.data.TermsApi
import ru.selvotec.feature_terms_impl.terms.presentation.auth.TermItem

/** The terms of use that hold before sign-in, as list rows. */
interface TermsInteractor {
    suspend fun loadAuthTerms(): List<DiffItem>
}

class TermsInteractorImpl(private val api: TermsApi) : TermsInteractor {
    override suspend fun loadAuthTerms(): List<DiffItem> = api.getAuthTerms().terms.map { TermItem(it.title, it.url) }
}
