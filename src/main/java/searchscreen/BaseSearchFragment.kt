package searchscreen

import base.BaseOrbitViewModel
import searchcontract.SearchViewModel

/** The search screen under the names the street search gives its parts. */
abstract class BaseSearchFragment : fx.BaseSearchFragment() {

    abstract val viewModel: SearchViewModel
    abstract val presenter: BaseOrbitViewModel
    abstract val requestArgKey: String

    override val searchViewModel get() = viewModel
    override val baseOrbitViewModel get() = presenter
    override fun getSearchRequestArgKey() = requestArgKey
}
