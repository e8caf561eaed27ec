/*
 * Shows one notification's title, subtitle and date, found by an id read from the fragment
 * arguments. The view model comes from an assisted factory that receives that id, so each fragment
 * instance gets a view model bound to one notification. After the view is created, every new state
 * goes to a model watcher, which updates only the views whose watched fields changed.
 * Swipe-to-refresh asks the view model to reload.
 */
package ru.selvotec.feature_notifications.presentation.details

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.orbitmvi.orbit.viewmodel.observe
import ru.selvotec.core.presentation.MviFragment
import ru.selvotec.core.presentation.ViewModelFactory
import ru.selvotec.feature_notifications.databinding.FragmentNotificationDetailsBinding

@AndroidEntryPoint
class NotificationDetailsFragment : MviFragment(R.layout.fragment_notification_details) {

    @Inject
    lateinit var viewModelFactory: NotificationDetailsViewModel.AssistedFactory

    val binding by viewBinding(FragmentNotificationDetailsBinding::bind)
    /**
     * Throws if the fragment has no arguments or the id is missing. The list screen passes the id
     * under this same key when it navigates here.
     */
    override val viewModel: NotificationDetailsViewModel by viewModels {
        // The id of the notification to show comes in the fragment arguments.
        val notificationId = requireNotNull(requireArguments().getString("NOTIFICATION_ID_KEY"))
        ViewModelFactory { viewModelFactory.create(notificationId) }
    }

    private lateinit var modelWatcher: ModelWatcher<NotificationDetailsState>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            val appBarConfiguration = AppBarConfiguration(findNavController().graph)
            tbNotificationDetails.setupWithNavController(findNavController(), appBarConfiguration)
            srNotificationDetails.setOnRefreshListener { viewModel.refresh() }
        }

        // Each callback runs only when its field differs from the previous state, so unrelated
        // state changes do not rewrite these views.
        modelWatcher = modelWatcher {
            watch(NotificationDetailsState::isLoading) { isLoading ->
                binding.layoutNotificationDetailsProgress.root.isVisible = isLoading
            }
            // A null notification sets all three texts to null, which leaves the views empty.
            watch(NotificationDetailsState::notification) { notification ->
                binding.tvNotificationDetailsTitle.text = notification?.title
                binding.tvNotificationDetailsSubtitle.text = notification?.subtitle
                binding.tvNotificationDetailsDate.text = notification?.date
            }
        }

        // Must run after the watcher is assigned, because each emitted state is passed straight to
        // it.
        viewModel.observe(viewLifecycleOwner, state = modelWatcher::invoke)
    }
}
