package fragment

import l00.BaseSearchViewModel
import viewmodel.BaseViewModel

/**
 * A search screen under the names its screens give it (the search itself is [fx.BaseSearchFragment]'s): its view model
 * ([containerHost]) searches, a picked result goes back to the caller under [requestKey].
 */
abstract class BaseOrbitFragment : fx.BaseSearchFragment() {

    abstract fun baseViewModel(): BaseViewModel<*, *>

    abstract fun requestKey(): String

    abstract fun containerHost(): BaseSearchViewModel

    override val searchViewModel: BaseSearchViewModel get() = containerHost()

    override val baseOrbitViewModel: base.BaseOrbitViewModel get() = containerHost()

    override fun getSearchRequestArgKey(): String = requestKey()
}
