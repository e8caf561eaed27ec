package applicationslist

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.showViewEvents
import cards.baranka.R
import ru.selvotec.feature_applications_impl.presentation.list.ApplicationsFragment
import ru.selvotec.feature_applications_impl.presentation.list.ApplicationsSideEffect
import ru.selvotec.feature_applications_impl.presentation.list.ApplicationsViewModel

/**
 * The applications screen's base: its ViewModel from the program's factory, what it does with the effects, and the
 * failed requests its ViewModel reports, said.
 */
internal abstract class BaseFragment(@LayoutRes layoutId: Int) : base.BaseFragment<ApplicationsViewModel>(layoutId) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showViewEvents(viewModel)
    }

    /** The company chooser is the main screen's; the notifications open over the tabs. */
    fun handleSideEffect(effect: ApplicationsSideEffect) {
        when (effect) {
            ApplicationsSideEffect.OpenCompanyChooser -> requireActivity().supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                ?.findNavController()?.navigate(R.id.companiesFragment)
            ApplicationsSideEffect.OpenNotifications -> findNavController().navigate(R.id.notificationsFragment)
        }
    }
}

/** Near the end of the list, the next page of applications is asked for. */
internal class ApplicationsScrollListener(private val layoutManager: LinearLayoutManager, private val fragment: ApplicationsFragment) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 3) fragment.viewModel.onScrolledToEnd()
    }
}
