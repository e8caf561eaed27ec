/*
 * Lists referral terms from ReferralsTermsViewModel. Each new Model reaching modelWatcher passes
 * its terms list to termsAdapter. Clicking a term calls openTerm, and the toolbar back action
 * calls pressBack. Only state is observed here; no effect handler is passed. The view model comes
 * from the default viewModels() factory.
 */
package ru.zalsavel.feature_referrals.presentation.terms

import adapter.ReferralsTerms
import adapter.ReferralsTermsAdapter

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import base.BaseFragment

import com.bumptech.glide.c_2

import java.util.ArrayList
import java.util.HashMap

import mvi.BaseViewModel

import observation.observe

import ru.zalsavel.feature_referrals.databinding.FragmentReferralsTermsBinding

import terms.ReferralsTermsViewModel

import toolbar.pressBackAction

class ReferralsTermsFragment : BaseFragment(17) {

  /* ========================================================================================
   * Init
   * ======================================================================================== */
  private val binding: FragmentReferralsTermsBinding by c_2.f0(this, FragmentReferralsTermsBinding::bind)

  /* ========================================================================================
   * Presentation
   * ======================================================================================== */
  private val viewModel: ReferralsTermsViewModel by viewModels()

  override fun isFullScreen(): Boolean = false

  override fun provideViewModel(): BaseViewModel { return viewModel }

  /* ========================================================================================
   * Delegate Adapter
   * ======================================================================================== */
  private val termsAdapter by lazy { ReferralsTermsAdapter(::onTermClicked) }

  /* ========================================================================================
   * On *
   * ======================================================================================== */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.list.run {
      layoutManager = LinearLayoutManager(requireContext())
      adapter = termsAdapter
    }

    // Back goes through the view model rather than popping the stack here.
    binding.toolbar.pressBackAction(::pressBack)

    val watchers = ArrayList<n5.b_2<*, *>>()
    val childWatchers = HashMap<Any, Any>()
    // Only the terms property is watched, so the adapter changes only when a new terms list
    // arrives.
    watchers.add(
      n5.b_2(ReferralsTermsMovableFrame.Model::terms, { terms: List<ReferralsTerms> -> termsAdapter.p(terms) }, n5.a_2.b)
    )
    // Must be assigned before observe below, because modelWatcher::invoke reads the lateinit
    // property when the reference is made.
    modelWatcher = n5.c_2(watchers, childWatchers)

    // No effect callback is given, so any effects the view model emits are not handled by this
    // fragment.
    viewModel.observe(viewLifecycleOwner, modelWatcher::invoke)
  }

  /* ========================================================================================
   * Observing State
   * ======================================================================================== */
  private lateinit var modelWatcher: n5.c_2<ReferralsTermsMovableFrame.Model>

  /* ========================================================================================
   * Business Logic
   * ======================================================================================== */
  private fun pressBack() { viewModel.pressBack() }

  private fun onTermClicked(v: View, termClicked: ReferralsTerms) {
    // The clicked view is ignored; only the term itself is passed on.
    viewModel.openTerm(termClicked)
  }
}
