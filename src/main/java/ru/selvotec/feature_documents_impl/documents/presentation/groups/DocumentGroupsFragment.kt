/*
 * Shows how many documents sit in each group and opens a group's list on tap. Taps go to the view
 * model, which emits a DocumentGroup through groupSelection, and onGroupSelected navigates with it
 * under "group". Counts are reloaded on every resume, on a swipe, and when a result comes back to
 * this destination. The view model's state values then drive the progress overlay, the swipe
 * spinner and the three counters.
 */
package ru.selvotec.feature_documents_impl.documents.presentation.groups

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import extensions.observeResult
import extensions.setOnClickAction
import kotlinx.coroutines.launch
import model.DocumentGroupsInfo
import navigation.navigateTo
import navigation.navigateWithArgs
import ru.selvotec.core.domain.entity.DocumentGroup
import ru.selvotec.feature_documents_api.domain.model.SignKeyInfo
import ru.selvotec.feature_documents_impl.databinding.FragmentDocumentGroupsBinding
import ru.selvotec.feature_user_identification_api.domain.model.IdentificationState
import signing.BaseFragment

/**
 * Фрагмент отображения доступных групп документов (подписанные, не подписанные и т.д.)
 */
internal class DocumentGroupsFragment : BaseFragment<DocumentGroupsViewModel>(R.layout.fragment_document_groups) {

    override val viewModel: DocumentGroupsViewModel by viewModels()

    val viewBinding by viewBinding(FragmentDocumentGroupsBinding::bind)

    /**
     * Runs on every return to the screen, e.g. back from a group's list, so the counts stay
     * current. No overlay is shown, and the view model's scope keeps the load running past the
     * fragment's view.
     */
    override fun onResume() {
        super.onResume()
        val model = viewModel
        // This same refreshing value is passed in, so the load ends by posting false to it.
        val refreshing = model.refreshing
        model.viewModelScope.launch {
            model.loadDocumentGroups(refreshing, false, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        viewBinding.apply {

            swipeRefresh.setOnRefreshListener(viewModel::onRefresh)
            llDocumentGroupSignedDocuments.setOnClickAction(viewModel::onSignedDocumentsClick)
            llDocumentGroupUnsignedDocuments.setOnClickAction(viewModel::onWaitMineClick)
            llAwaitCompanyDocuments.setOnClickAction(viewModel::onWaitCompanyClick)
            llDocumentGroupDeniedDocuments.setOnClickAction(viewModel::onRejectedClick)
        }

        // Navigation happens only here, after one of the click handlers above has emitted a group.
        observeEvent(viewModel.groupSelection, ::onGroupSelected)
        observeState(viewModel.loadingState, ::onLoadingStateChanged)
        observeState(viewModel.refreshing, ::onRefreshingChanged)
        observeState(viewModel.identificationState, ::onIdentificationStateChanged)
        observeResult(this, R.id.documentGroupsFragment, ::onIdentificationResult)
    }

    override fun showCopySignsDialog(keys: List<SignKeyInfo>) {
        navController.navigateWithArgs(
            R.id.action_documentGroupsFragment_to_copySignsDialogFragment,
            bundleOf("keys" to keys.toTypedArray())
        )
    }

    override fun navigateToIdentificationStatus(identificationState: IdentificationState) {

        // Built from the fully qualified class name, giving
        // "requestKey:ru.selvotec.feature_documents_impl.documents.presentation.groups.DocumentGroupsFragment".
        // It is sent along with the state so the status graph gets a key tied to this class.
        val requestKey = "requestKey:${DocumentGroupsFragment::class.java.name}"

        navController.navigateWithArgs(
            R.id.action_documentGroupsFragment_to_identification_status_graph,
            bundleOf(
                "requestKey" to requestKey,
                "state" to identificationState
            )
        )
    }

    override fun navigateToUserIdentification() {
        navController.navigateTo(R.id.action_documentGroupsFragment_to_user_identification_flow)
    }

    private fun onGroupSelected(group: DocumentGroup) {
        navController.navigateWithArgs(
            R.id.action_documentGroupsFragment_to_documentsFragment,
            bundleOf("group" to group)
        )
    }

    private fun onLoadingStateChanged(isLoading: Boolean) {
        viewBinding.iProgress.root.isVisible = isLoading
    }

    private fun onRefreshingChanged(isRefreshing: Boolean) {
        viewBinding.swipeRefresh.isRefreshing = isRefreshing
    }

    /**
     * Nothing changes until a first successful load posts counts. The rejected group has no
     * counter on this screen.
     */
    private fun onIdentificationStateChanged(info: DocumentGroupsInfo?) {
        info ?: return
        viewBinding.apply {
            tvSignedDocumentsCount.text = info.signedCount.toString()
            tvUnsingedDocumentsCount.text = info.unsignedCount.toString()
            tvUnsingedByCompanyDocumentsCount.text = info.awaitCompanyCount.toString()
        }
    }

    /**
     * Any bundle returned to this destination triggers a refresh, and its contents are not read.
     */
    private fun onIdentificationResult(result: Bundle) {
        viewModel.onRefresh()
    }
}
