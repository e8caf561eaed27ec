/*
 * Shows a documents home screen with three tiles (statements, acts, payslips) under a company
 * toolbar, and sends each tap, pull-to-refresh and resume to DocumentTypesViewModel. The view
 * model sends back two streams. View states are reshaped into DocumentTypesUiState and passed to a
 * ModelWatcher, which updates only the views whose property changed. One-off effects each map to a
 * single navigation action. The open overrides from the base class navigate to the identification
 * screens or the sign-copy dialog, passing their arguments in a Bundle.
 */
package ru.selvotec.feature_documents_impl.document_types.presentation.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentDocumentTypesBinding
import documenttypes.DocumentTypesBaseFragment
import documenttypes.DocumentTypesUiState
import effects.DocumentTypesEffect
import extensions.setOnClick
import host.StateHost
import javax.inject.Inject
import lifecycle.collect
import mapping.DocumentTypesMapper
import navigation.navigateTo
import navigation.navigateWithArgs
import ru.selvotec.core.presentation.CompanyToolbarHelper
import ru.selvotec.feature_documents_api.domain.model.SignKeyInfo
import ru.selvotec.feature_documents_impl.document_types.presentation.mvi.DocumentTypesViewModel
import ru.selvotec.feature_user_identification_api.domain.model.IdentificationState
import com.badoo.mvicore.ModelWatcher

@AndroidEntryPoint
class DocumentTypesFragment : DocumentTypesBaseFragment(R.layout.fragment_document_types) {

    /**
     * Set at the end of onViewCreated, so each new view gets a fresh watcher with no remembered
     * previous model, and every watched property is applied on the first state.
     */
    lateinit var modelWatcher: ModelWatcher<DocumentTypesUiState>

    @Inject
    lateinit var mapper: DocumentTypesMapper

    private val binding by viewBinding(FragmentDocumentTypesBinding::bind)

    private val documentTypesViewModel by viewModels<DocumentTypesViewModel>()

    /**
     * Created once per fragment instance but rebound to the toolbar of every new view in
     * onViewCreated.
     */
    private val toolbarHelper = CompanyToolbarHelper()

    /**
     * The same view model instance is handed to the base class both here and as its StateHost in
     * getContainer.
     */
    override fun getViewModel(): DocumentTypesViewModel {
        return documentTypesViewModel
    }

    override fun getContainer(): StateHost {
        return documentTypesViewModel
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including when the user comes back from any screen opened below,
        // so the view model can react each time the screen becomes active again.
        documentTypesViewModel.onResumed()
    }

    override fun openIdentificationStatus(identificationState: IdentificationState) {
        // The request key is "requestKey:" followed by this class's fully qualified name, sent
        // together with the current identification state.
        navController.navigateWithArgs(
            R.id.action_documentTypesFragment_to_identification_status_graph,
            bundleOf(
                "requestKey" to "requestKey:${DocumentTypesFragment::class.java.name}",
                "state" to identificationState
            )
        )
    }

    override fun openUserIdentificationFlow() {
        navController.navigateTo(R.id.action_documentTypesFragment_to_user_identification_flow)
    }

    override fun openCopySignsDialog(keys: List<SignKeyInfo>) {
        // The list is converted to an array before it goes into the Bundle under "keys".
        navController.navigateWithArgs(
            R.id.action_documentTypesFragment_to_copySignsDialogFragment,
            bundleOf("keys" to keys.toTypedArray())
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.layoutDocumentTypesCompanyChooserToolbar) {
            // Binding comes first so the helper has the toolbar views before the click listeners
            // are attached to them.
            toolbarHelper.bind(this)
        }
        toolbarHelper.setClickListeners(
            onNotificationsClick = documentTypesViewModel::onNotificationsClicked,
            onSelectorClick = documentTypesViewModel::onChoseCompanyClicked
        )

        with(binding) {
            // The spinner is not stopped here; it follows isLoading from the state through the
            // watcher below.
            srDocumentTypes.setOnRefreshListener {
                documentTypesViewModel.onRefreshed()
            }
            with(layoutDocumentTypesStatements) {
                title.text = getString(R.string.documents_title)
                icon.setImageResource(R.drawable.ic_contracts)
                root.setOnClick(documentTypesViewModel::onDocumentsClicked)
            }
            with(layoutDocumentTypesActs) {
                title.text = getString(R.string.acts)
                icon.setImageResource(R.drawable.ic_acts)
                root.setOnClick {
                    documentTypesViewModel.onActsClicked()
                }
            }
            with(layoutDocumentTypesPayslips) {
                title.text = getString(R.string.payslips_title)
                icon.setImageResource(R.drawable.ic_payslip)
                root.setOnClick(documentTypesViewModel::onPayslipsClicked)
            }
        }


        // Collection is tied to viewLifecycleOwner, so it stops when the view is destroyed. Null
        // documents and acts counts become 0 here; for example, a null actsCount yields 0, and the
        // watcher then hides the acts badge.
        documentTypesViewModel.collect(viewLifecycleOwner, { viewState ->
            modelWatcher(
                DocumentTypesUiState(
                    viewState.isLoading,
                    viewState.documentsCount ?: 0,
                    viewState.actsCount ?: 0,
                    viewState.payslipsCount,
                    viewState.isActsVisible,
                    viewState.isPayslipsVisible
                )
            )
        }, { effect ->
            when (effect) {
                is DocumentTypesEffect.OpenCompanies -> {
                    // Every effect type becomes a plain navigation action without arguments; only
                    // the destination differs.
                    navController.navigateTo(
                        R.id.action_documentTypesFragment_to_companiesFragment
                    )
                }

                is DocumentTypesEffect.OpenDocumentGroups -> {
                    navController.navigateTo(
                        R.id.action_documentTypesFragment_to_DocumentGroupsFragment
                    )
                }

                is DocumentTypesEffect.OpenNotifications -> {
                    navController.navigateTo(
                        R.id.action_documentTypesFragment_to_notificationsFragment
                    )
                }

                is DocumentTypesEffect.OpenActGroups -> {
                    navController.navigateTo(
                        R.id.action_documentTypesFragment_to_ActGroupsFragment
                    )
                }

                is DocumentTypesEffect.OpenPayslips -> {
                    navController.navigateTo(
                        R.id.action_documentTypesFragment_to_PayslipsFragment
                    )
                }
            }
        })

        // Each UI model property is bound to the view it updates
        modelWatcher = ModelWatcher.Builder<DocumentTypesUiState>().apply {
            // Because this is the only place that sets isRefreshing, a pull-to-refresh spinner
            // stays visible until the view model reports isLoading false.
            watch(DocumentTypesUiState::isLoading) { isLoading ->
                binding.srDocumentTypes.isRefreshing = isLoading
            }
            watch(DocumentTypesUiState::documentsCount) { count ->
                binding.layoutDocumentTypesStatements.counter.text = count.toString()
                // The badge always receives its text, but it is shown only for positive counts: 3
                // shows "3", while 0 hides it.
                binding.layoutDocumentTypesStatements.counter.isVisible = count > 0
            }
            watch(DocumentTypesUiState::actsCount) { count ->
                binding.layoutDocumentTypesActs.counter.text = count.toString()
                binding.layoutDocumentTypesActs.counter.isVisible = count > 0
            }
            watch(DocumentTypesUiState::payslipsCount) { count ->
                binding.layoutDocumentTypesPayslips.counter.text = count.toString()
                binding.layoutDocumentTypesPayslips.counter.isVisible = count > 0
            }
            // This hides the whole acts tile, not just its counter, so its click handler cannot be
            // reached while the flag is false.
            watch(DocumentTypesUiState::isActsVisible) { isVisible ->
                binding.layoutDocumentTypesActs.root.isVisible = isVisible
            }
            // Same as for acts: the entire payslips tile, including its counter and click handler,
            // follows this flag.
            watch(DocumentTypesUiState::isPayslipsVisible) { isVisible ->
                binding.layoutDocumentTypesPayslips.root.isVisible = isVisible
            }
        }.build()
    }
}
