/*
 * Shows the personal-data agreements screen: a list of agreements and consent checkboxes, an error
 * view, a toolbar and a close button. View-model state reaches the views through a ModelWatcher
 * that updates only the views whose state field changed. Every click, checkbox toggle, retry and
 * back action is forwarded to the view model. The watcher must be assigned before route is called,
 * and the list adapter is detached when the view is destroyed.
 */
package ru.zalsavel.feature_agreements_impl.presentation.personal_data_agreements

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter as DelegationAdapter

import base.BaseFragment

import by.kirich1409.viewbindingdelegate.viewBinding

import com.badoo.mvicore.ModelWatcher.Builder as ModelWatcherBuilder
import core.ViewModelDelegate

import delegates.ViewBindingAdapterDelegate

import base.DiffItemCallback as ItemDiffCallback
import diff.DiffItem as ListItem

import extensions.setOnSingleClickListener as setOnClickAction

import kotlin.LazyThreadSafetyMode

import com.badoo.mvicore.ModelWatcher

import mvi.route

import navigation.Navigator

import ru.zalsavel.feature_agreements_impl.databinding.FragmentPersonalDataAgreementsBinding
import ru.zalsavel.feature_agreements_impl.databinding.ItemAgreementBinding
import ru.zalsavel.feature_agreements_impl.databinding.ItemAgreementConsentBinding

class PersonalDataAgreementsFragment :
    BaseFragment<PersonalDataAgreementsViewModel>(
        cards.baranka.R.layout.fragment_personal_data_agreements_wallet2) {

    lateinit var navigator: Navigator

    lateinit var modelWatcher: ModelWatcher<PersonalDataAgreementsState>

    /**
     * The owner passed to ViewModelDelegate is the fragment itself, and the lazy wrapper is read
     * at once through .value, so nothing is deferred.
     */
    override val viewModel: PersonalDataAgreementsViewModel by run {
        val ownerProducer = { this }
        ViewModelDelegate(
            this,
            PersonalDataAgreementsViewModel::class.java,
            lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }.value
        )
    }

    val binding: FragmentPersonalDataAgreementsBinding
            by viewBinding(FragmentPersonalDataAgreementsBinding::bind)

    /**
     * Built once per fragment instance, so it outlives each view, which is why onDestroyView
     * detaches it. Rows are matched by runtime type: AgreementItem renders as a clickable title,
     * and AgreementConsentItem as a checkbox plus link text.
     */
    private val adapter = run {
        val onAgreementClick = { item: AgreementItem -> viewModel.onAgreementClick(item) }
        val onConsentChange = { item: AgreementConsentItem, isChecked: Boolean ->
            viewModel.onConsentChange(item, isChecked)
        }
        val onConsentLinkClick = { item: AgreementConsentItem -> viewModel.onConsentLinkClick(item) }
        DelegationAdapter(
            ItemDiffCallback,
            ViewBindingAdapterDelegate<AgreementItem, ListItem, ItemAgreementBinding>(
                { inflater, parent -> ItemAgreementBinding.inflate(inflater, parent, false) },
                { item, _, _ -> item is AgreementItem },
                { binding.root.setOnClickListener { onAgreementClick(item) }; bind { binding.root.text = item.title } },
                { parent -> LayoutInflater.from(parent.context) }
            ),
            ViewBindingAdapterDelegate<AgreementConsentItem, ListItem, ItemAgreementConsentBinding>(
                { inflater, parent -> ItemAgreementConsentBinding.inflate(inflater, parent, false) },
                { item, _, _ -> item is AgreementConsentItem },
                {
                    binding.checkbox.setOnCheckedChangeListener { _, isChecked -> onConsentChange(item, isChecked) }
                    binding.textLink.setOnClickListener { onConsentLinkClick(item) }
                    bind { binding.checkbox.isChecked = item.isChecked; binding.textLink.text = item.title }
                },
                { parent -> LayoutInflater.from(parent.context) }
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each watch callback runs only when its selected field differs from the previous state;
        // title and escortText hold string resource ids that are resolved with getString.
        modelWatcher = with(binding) {
            ModelWatcherBuilder<PersonalDataAgreementsState>().apply {
                watch(PersonalDataAgreementsState::isError) { errorView.isVisible = it }
                watch(PersonalDataAgreementsState::title) { toolbar.title = getString(it) }
                watch(PersonalDataAgreementsState::isButtonVisible) { buttonCommon.isVisible = it }
                watch(PersonalDataAgreementsState::items) { adapter.items = it }
                watch(PersonalDataAgreementsState::escortText) { textEscort.text = getString(it) }
                watch(PersonalDataAgreementsState::isContentVisible) { recycler.isVisible = it }
            }.build()
        }
        // modelWatcher::invoke is a bound reference, so the lateinit field must already be
        // assigned here or creating the reference throws; effects go to handleSideEffect, which
        // ignores them.
        viewModel.route(v = viewLifecycleOwner, uiHandler = modelWatcher::invoke, psHandler = ::handleSideEffect)

        with(binding) {
            // The toolbar's navigation icon and the common button both send Navigation.Back to the
            // view model instead of popping the back stack themselves.
            toolbar.setNavigationOnClickListener { viewModel.navigate(Navigation.Back()) }
            toolbar.setOnMenuItemClickListener { item -> viewModel.onMenuItemClick(item.itemId) }

            recycler.layoutManager = LinearLayoutManager(requireContext())
            recycler.adapter = adapter

            buttonCommon.setOnClickAction {
                viewModel.navigate(Navigation.Back())
            }

            // Retry reloads through onRefresh; the error view hides only once a new state sets
            // isError to false.
            errorView.setOnRetryClickListener {
                viewModel.onRefresh()
            }

            // LinkMovementMethod makes link spans in the escort text react to taps; without it
            // they render but do nothing.
            textEscort.movementMethod = LinkMovementMethod.getInstance()
        }

        // The callback is registered disabled.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(false) {
                override fun handleOnBackPressed() {
                    viewModel.navigate(Navigation.Back())
                }
            }
        )
    }

    override fun onDestroyView() {
        // The adapter field lives as long as the fragment, not its view, so clearing it here lets
        // the destroyed RecyclerView be released.
        binding.recycler.adapter = null
        super.onDestroyView()
    }

    /**
     * Effects are received but not acted on.
     */
    private fun handleSideEffect(effect: PersonalDataAgreementsEffect) = Unit

    /**
     * Returning false means this fragment never asks to block back navigation.
     */
    override fun shouldBlockBack(): Boolean {
        return false
    }
}
