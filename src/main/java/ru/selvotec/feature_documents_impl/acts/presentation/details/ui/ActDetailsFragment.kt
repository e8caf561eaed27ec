/*
 * Shows the details of one act document and lets the user sign it. Each state from the view model
 * passes through `collectIn` into the mapper scope, which builds the ordered rows and a
 * sign-button state. The result is wrapped in `ActDetailsUiState` and handed to a `ModelWatcher`,
 * which updates the adapter, the signature icons, the refresh spinner and the button. One-off
 * effects go to `handleSideEffects`, which navigates, shows dialogs or a snackbar, or asks list
 * screens to refresh. The watcher is built in `onViewCreated` before collection starts, so no
 * state reaches it uninitialised.
 */
package ru.selvotec.feature_documents_impl.acts.presentation.details.ui

import actitems.CompanySignatureItem
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import collecting.collectIn
import com.google.android.material.snackbar.Snackbar
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import base.DiffItemCallback as DiffItemComparator
import common.LambdaViewModelFactory
import decorations.ItemsOffsetDecoration
import delegates.actDetailsMainRowDelegate
import delegates.actDetailsStatusRowDelegate
import delegates.divider
import delegates.shimmerRowDelegate
import delegates.signsRowDelegate
import diff.DiffItem
import dividers.RowDividerItemDecoration as DividerDecoration
import documents.DocumentDetailsCommon
import documentdetails.CopySignsFragment
import documentitems.DocumentTitleItem
import documentitems.SignatureItem
import extensions.formatDate
import extensions.requestRefresh
import extensions.setSafeOnClickListener
import formatting.formatMoney
import javax.inject.Inject
import host.StateHost as StateHolder
import navigation.navigateSafe
import navigation.navigateSafe as navigateSafeWithArgs
import ru.selvotec.core.data.DateConversion
import ru.selvotec.core.domain.entity.ActGroup
import ru.selvotec.core_utils.stringResource
import ru.selvotec.core_utils.textResource
import ru.selvotec.feature_documents_api.acts.domain.model.ActModel
import ru.selvotec.feature_documents_api.domain.model.DocumentInfoRowItem
import ru.selvotec.feature_documents_api.domain.model.SignKeyInfo
import ru.selvotec.feature_documents_impl.acts.presentation.details.mvi.ActDetailsEffect
import ru.selvotec.feature_documents_impl.acts.presentation.details.mvi.RequisiteCreationViewModel
import ru.selvotec.feature_documents_impl.databinding.FragmentDocumentDetailsBinding
import ru.selvotec.feature_user_identification_api.domain.model.IdentificationState
import com.badoo.mvicore.ModelWatcher

/**
 * The base class calls the overridden `showSignKeys`, `showIdentificationStatus` and
 * `showUserIdentification` hooks, and reads `viewModel` and `stateHolder`; this fragment supplies
 * screen-specific navigation for each.
 */
class ActDetailsFragment : CopySignsFragment(R.layout.fragment_document_details) {

    @Inject
    lateinit var viewModelFactory: RequisiteCreationViewModel.Factory

    @Inject
    lateinit var mapper: ActDetailsMapper

    @Inject
    lateinit var documentDetailsCommon: DocumentDetailsCommon

    /**
     * Created lazily on first access from the `act` parcelable in the fragment arguments, passed
     * with `null` as the second factory argument.
     */
    override val viewModel: RequisiteCreationViewModel by viewModels {
        val act = requireArguments().getParcelable<ActModel>("act")
        LambdaViewModelFactory {
            viewModelFactory.create(act, null)
        }
    }

    private val viewBinding by viewBinding(FragmentDocumentDetailsBinding::bind)

    /**
     * The view model itself acts as the state holder, so both properties refer to one instance.
     */
    override val stateHolder: StateHolder
        get() = viewModel

    /**
     * Assigned in `onViewCreated`; reading it earlier throws, which is why collection starts only
     * after it is built.
     */
    private lateinit var modelWatcher: ModelWatcher<ActDetailsUiState>

    /**
     * The adapter is a fragment field and outlives each view. The divider lambda reads
     * `measuredWidth` only when a divider is bound, so it touches the binding only while a view
     * exists. Taps on a shimmer row are forwarded to `onActionRowClicked`.
     */
    private val adapter = AsyncListDifferDelegationAdapter<DiffItem>(
        DiffItemComparator,
        actDetailsMainRowDelegate(),
        signsRowDelegate(),
        actDetailsStatusRowDelegate(),
        divider { viewBinding.rvDocumentDetails.measuredWidth },
        shimmerRowDelegate { viewModel.onActionRowClicked() },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in `onCreate` rather than with the view so it survives view recreation. The
        // key is the one sent as the request key in the `SimpleSignConfirmation` branch below, so
        // a result from that screen triggers `onSimpleSignConfirmed`.
        setFragmentResultListener("ACT_SIMPLE_SIGN_CONFIRMATION_NEED_REFRESH_KEY") { _, _ ->
            viewModel.onSimpleSignConfirmed()
        }
    }

    override fun showSignKeys(keys: List<SignKeyInfo>) {
        // Keys are converted to an array so the list fits into the bundle.
        navController.navigateSafeWithArgs(
            R.id.action_actDetailsFragment_to_copySignsDialogFragment,
            bundleOf("keys" to keys.toTypedArray())
        )
    }

    override fun showIdentificationStatus(identificationState: IdentificationState) {
        navController.navigateSafeWithArgs(
            R.id.action_actDetailsFragment_to_identification_status_graph,
            bundleOf(
                "requestKey" to "requestKey:${this::class.java.name}",
                "state" to identificationState
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.btnDocumentDetailsSign.setSafeOnClickListener(viewModel::onSignClicked)
        viewBinding.srlDocumentDetails.setOnRefreshListener {
            viewModel.onRefresh()
        }
        viewBinding.toolbarDocumentDetails.run {
            setNavigationIcon(R.drawable.ic_back)
            setTitle(R.string.act_details_title)
            setNavigationOnClickListener {
                onBackClicked()
            }
        }
        viewBinding.rvDocumentDetails.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@ActDetailsFragment.adapter
            // Both decorations take `getItems` as a method reference, so they read the adapter's
            // current list at draw time, not a snapshot.
            addItemDecoration(ItemsOffsetDecoration(this@ActDetailsFragment.adapter::getItems))
            val drawableDivider = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.bg_document_details_row_divider
            )!!
            // The predicate limits divider drawing to `DocumentInfoRowItem` rows, so the title,
            // signature and status rows get none.
            addItemDecoration(
                DividerDecoration(
                    drawableDivider,
                    this@ActDetailsFragment.adapter::getItems,
                    { item -> item is DocumentInfoRowItem }
                )
            )
        }
        // `ModelWatcher` runs a registered callback only when that property differs from the
        // previous model. A new state that changes only `isLoading` therefore does not resubmit
        // the list.
        modelWatcher = ModelWatcher.Builder<ActDetailsUiState>()
            .register(ActDetailsUiState::mainItems) { items ->
                adapter.items = items
            }
            .register(ActDetailsUiState::isEmployeeSigned) { isSigned ->
                viewBinding.ivEmployeeSigned.isVisible = isSigned
            }
            .register(ActDetailsUiState::isCompanySigned) { isSigned ->
                viewBinding.ivCompanySigned.isVisible = isSigned
            }
            .register(ActDetailsUiState::isLoading) { isLoading ->
                viewBinding.srlDocumentDetails.isRefreshing = isLoading
            }
            .register(ActDetailsUiState::signButtonState) { state ->
                viewBinding.btnDocumentDetailsSign.isVisible =
                    state != ActDetailsUiState.SignButtonState.NONE
                // `SIGNING` keeps the button visible while it shows its loading state; `NONE`
                // hides it.
                viewBinding.btnDocumentDetailsSign.isLoading =
                    state == ActDetailsUiState.SignButtonState.SIGNING
            }
            .build()
        // Collection is tied to `viewLifecycleOwner`, so it stops when the view is destroyed. The
        // first lambda receives states and the second receives effects.
        viewModel.collectIn(
            viewLifecycleOwner,
            { uiState ->
                modelWatcher.update(
                    with(mapper) {
                        val act = uiState.model
                        // Row order is fixed: title, number, creation date, period, then optional
                        // sum, optional agent, optional company-signature row, then one row per
                        // signature.
                        val items = listOf<DiffItem>(
                            DocumentTitleItem(textResource(act.name)),
                            DocumentInfoRowItem(stringResource(R.string.act_details_number), act.number),
                            DocumentInfoRowItem(
                                stringResource(R.string.document_details_creation_date),
                                formatDate(act.createdAt, DateConversion.DAY_MONTH_YEAR)
                            ),
                            DocumentInfoRowItem(
                                stringResource(R.string.act_details_date_period),
                                listOf(act.periodFrom, act.periodTo)
                                    .map {
                                        // Both period ends use the same format and are joined by "
                                        // - ", giving "<from> - <to>".
                                        formatDate(it, DateConversion.DAY_MONTH_YEAR)
                                    }
                                    .joinToString(separator = " - ")
                            )
                        )
                            .let {
                                // Copying into a local lets the null check smart-cast it; a null
                                // total adds no sum row.
                                val totalPrice = act.totalPrice
                                if (totalPrice != null) {
                                    it + DocumentInfoRowItem(
                                        stringResource(R.string.act_details_sum),
                                        formatMoney(totalPrice, false)
                                    )
                                } else {
                                    it
                                }
                            }.let {
                                val agent = act.agent
                                if (agent != null) {
                                    it + DocumentInfoRowItem(
                                        stringResource(R.string.document_details_agent),
                                        agent.name
                                    )
                                } else {
                                    it
                                }
                            }.let { list ->
                                mutableListOf<DiffItem>().apply {
                                    addAll(list)
                                }
                            }.apply {
                                if (act.status == ActGroup.PENDING_COMPANY_SIGNATURE) {
                                    // The company-signature row is disabled while loading, because
                                    // its flag is `!isLoading`.
                                    add(CompanySignatureItem(!uiState.isLoading))
                                }
                            }.apply {
                                uiState.signatures.forEach {
                                    // Each signature is a pair whose second component is converted
                                    // to `Float` for `SignatureItem`.
                                    add(SignatureItem(it.first, it.second.toFloat()))
                                }
                            }.toList()
                        // Signing takes precedence over everything else. Otherwise the button is
                        // active only when `signInfo` is non-null and the act awaits the
                        // employee's signature. For example, a non-null `signInfo` with status
                        // `PENDING_COMPANY_SIGNATURE` and no signing in progress yields `NONE`.
                        ActDetailsUiState(
                            mainItems = items,
                            isEmployeeSigned = uiState.isEmployeeSigned,
                            isCompanySigned = uiState.isCompanySigned,
                            isLoading = uiState.isLoading,
                            signButtonState = if (uiState.isSigning) {
                                ActDetailsUiState.SignButtonState.SIGNING
                            } else if (uiState.signInfo != null && act.status == ActGroup.PENDING_EMPLOYEE_SIGNATURE) {
                                ActDetailsUiState.SignButtonState.ACTIVE
                            } else {
                                ActDetailsUiState.SignButtonState.NONE
                            },
                        )
                    }
                )
            },
            ::handleSideEffects,
        )
    }

    override fun onDestroyView() {
        // The adapter belongs to the fragment; detaching it here lets the destroyed RecyclerView
        // be released while the adapter stays with the fragment.
        viewBinding.rvDocumentDetails.adapter = null
        super.onDestroyView()
    }

    override fun showUserIdentification() {
        navController.navigateSafe(R.id.action_actDetailsFragment_to_user_identification_flow)
    }

    private fun handleSideEffects(effect: ActDetailsEffect) {
        when (effect) {
            is ActDetailsEffect.NavigateBack -> {
                // This branch only asks the act-group and act list screens to refresh; it performs
                // no navigation itself.
                requestRefresh(R.id.actGroupsFragment)
                requestRefresh(R.id.actsFragment)
            }

            is ActDetailsEffect.ShowSignKeys -> {
                showSignKeys(effect.keys)
            }

            is ActDetailsEffect.ShowCommonAction -> {
                // The common action is document sharing, delegated to `documentDetailsCommon`.
                documentDetailsCommon.shareDocument()
            }

            is ActDetailsEffect.ShowIdentificationStatus -> {
                showIdentificationStatus(effect.state)
            }

            is ActDetailsEffect.ShowUserIdentification -> {
                showUserIdentification()
            }

            is ActDetailsEffect.ShowErrorDialog -> {
                // Closing the error dialog pops this screen off the back stack.
                documentDetailsCommon.showError(this) {
                    navController.popBackStack()
                }
            }

            is ActDetailsEffect.ShowReissueDialog -> {
                // Confirming the reissue dialog calls `onReissueClicked` on the view model.
                documentDetailsCommon.showDialog(
                    R.string.act_details_error_title,
                    R.string.act_details_error_message,
                    viewModel::onReissueClicked
                )
            }

            is ActDetailsEffect.ActSigned -> {
                val root = viewBinding.root
                Snackbar.make(
                    root,
                    root.resources.getText(R.string.act_details_act_signed),
                    Snackbar.LENGTH_SHORT
                ).apply {
                    // The snackbar is anchored to the bottom navigation view so it appears above
                    // it, not over it.
                    setAnchorView(R.id.fragmentMainBottomNavigation)
                }.show()
            }

            is ActDetailsEffect.SimpleSignConfirmation -> {
                // The request key passed here is the one `onCreate` listens for, so this screen's
                // result flows back to `onSimpleSignConfirmed`.
                navController.navigateSafeWithArgs(
                    R.id.action_actDetailsFragment_to_simpleSignConfirmationFragment,
                    bundleOf(
                        "SIMPLE_SIGN_CONFIRMATION_SIGNATURE_ID_KEY" to effect.document,
                        "SIMPLE_SIGN_CONFIRMATION_REQUEST_KEY_ARG_KEY" to "ACT_SIMPLE_SIGN_CONFIRMATION_NEED_REFRESH_KEY"
                    )
                )
            }
        }
    }
}
