/*
 * Shows the referral screen: a paged list of header, link, QR card, terms button and invitee rows
 * backed by ReferralsViewModel. Model state reaches the views through modelWatcher, which sets the
 * adapter items, the refresh spinner and the toolbar title. One-shot ReferralsEffect values go to
 * handleEffect, which shows snackbars, navigates, shares, copies or toggles refreshing. Back
 * presses, pull-to-refresh, scrolling to the end, item clicks and the invitee filter result all
 * call back into the view model.
 */
package ru.zalsavel.feature_referrals.presentation.list

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import base.BaseFragment

import cards.baranka.R

import com.bumptech.glide.c_2

import decoration.CompositeDividerDecoration
import decoration.SpaceDecoration

import di.ViewModelFactory

import java.util.ArrayList
import java.util.HashMap

import loading.loadingDelegate

import mvi.ItemDiffCallback

import observation.observe

import referrals.ReferralsViewModel

import ru.zalsavel.feature_referrals.databinding.FragmentReferralsBinding
import ru.zalsavel.feature_referrals.databinding.ItemReferralsEmptyBinding
import ru.zalsavel.feature_referrals.databinding.ItemReferralsInviteeBinding
import ru.zalsavel.feature_referrals.databinding.ItemReferralsInviterHeaderBodyBinding
import ru.zalsavel.feature_referrals.databinding.ItemReferralsInviterLinkBinding
import ru.zalsavel.feature_referrals.databinding.ItemReferralsInviterQrCardBinding

import spacing.dp
import spacing.spaceDelegate

class ReferralsFragment : BaseFragment(11) {
  /**
   * Read only inside the factoryProducer lambda of viewModel, so it must be assigned before
   * viewModel is first touched, or the lateinit read throws.
   */
  lateinit var viewModelFactory: ViewModelFactory

  /* ========================================================================================
   * Init
   * ======================================================================================== */
  private val binding: FragmentReferralsBinding by c_2.f0(this, FragmentReferralsBinding::bind)

  /**
   * Resolved on first use and cached; it is read only while handling effects, by which time the
   * fragment is attached to its navigation host.
   */
  private val navController by lazy { findNavController() }

  /* ========================================================================================
   * Presentation
   * ======================================================================================== */
  private val viewModel: ReferralsViewModel by viewModels(factoryProducer = { viewModelFactory })

  override fun provideViewModel(): ReferralsViewModel = viewModel

  override fun isFullScreen(): Boolean = false

  /* ========================================================================================
   * Delegate Adapter
   * ======================================================================================== */
  private val referralsAdapter = cd.d_2(
    ItemDiffCallback,
    dd.d_2<ReferralsItem.InviterHeaderTitle, ReferralsItem>(
      R.layout.item_referrals_inviter_header_title,
      { item, _, _ -> item is ReferralsItem.InviterHeaderTitle },
      { bind { (itemView as TextView).text = item.title } },
      { parent -> LayoutInflater.from(parent.context) },
    ),
    dd.e_2<ReferralsItem.InviterHeaderBody, ReferralsItem, ItemReferralsInviterHeaderBodyBinding>(
      { inflater, parent -> ItemReferralsInviterHeaderBodyBinding.inflate(inflater, parent, false) },
      { item, _, _ -> item is ReferralsItem.InviterHeaderBody },
      { bind { binding.text.text = item.text } },
      { parent -> LayoutInflater.from(parent.context) },
    ),
    dd.e_2<ReferralsItem.InviterLink, ReferralsItem, ItemReferralsInviterLinkBinding>(
      { inflater, parent -> ItemReferralsInviterLinkBinding.inflate(inflater, parent, false) },
      { item, _, _ -> item is ReferralsItem.InviterLink },
      { bind { binding.link.text = item.link } },
      { parent -> LayoutInflater.from(parent.context) },
    ),
    dd.d_2<ReferralsItem.InviterHeaderTermsButton, ReferralsItem>(
      R.layout.item_referrals_inviter_header_terms_button,
      { item, _, _ -> item is ReferralsItem.InviterHeaderTermsButton },
      { itemView.setOnClickListener { viewModel.openRefferalsTermsScreen() } },
      { parent -> LayoutInflater.from(parent.context) },
    ),
    spaceDelegate(dp(16)),
    dd.e_2<ReferralsItem.Invitee, ReferralsItem, ItemReferralsInviteeBinding>(
      { inflater, parent -> ItemReferralsInviteeBinding.inflate(inflater, parent, false) },
      { item, _, _ -> item is ReferralsItem.Invitee },
      { bind { binding.name.text = item.name } },
      { parent -> LayoutInflater.from(parent.context) },
    ),
    loadingDelegate(),
    dd.e_2<ReferralsItem.InviterQrCard, ReferralsItem, ItemReferralsInviterQrCardBinding>(
      { inflater, parent -> ItemReferralsInviterQrCardBinding.inflate(inflater, parent, false) },
      { item, _, _ -> item is ReferralsItem.InviterQrCard },
      { itemView.setOnClickListener { viewModel.openInviterQrDialog() } },
      { parent -> LayoutInflater.from(parent.context) },
    ),
    dd.e_2<ReferralsItem.Empty, ReferralsItem, ItemReferralsEmptyBinding>(
      { inflater, parent -> ItemReferralsEmptyBinding.inflate(inflater, parent, false) },
      { item, _, _ -> item is ReferralsItem.Empty },
      { bind { binding.message.text = item.message } },
      { parent -> LayoutInflater.from(parent.context) },
    ),
  )

  /* ========================================================================================
   * Fragment Result Key Listeners
   * ======================================================================================== */
  override fun A(savedInstanceState: Bundle?) {
    super.A(savedInstanceState)

    // Whatever arrives under this key goes straight to selectInviteeFilterStatus; the sender must
    // use exactly the same key string.
    com.bumptech.glide.d_2.y(this, "REFERRALS_INVITEE_FILTER_SELECTED_STATUS_RESULT_KEY") { _, result ->
      viewModel.selectInviteeFilterStatus(result)
    }
  }

  /* ========================================================================================
   * On *
   * ======================================================================================== */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.toolbar.setNavigationOnClickListener { viewModel.pressBack() }
    // Each swipe calls initState before pullToRefresh; the spinner is later cleared by the
    // isRefreshing watcher or by the SwipeRefreshReferralsList effect.
    binding.refresh.setOnRefreshListener { with(viewModel) { initState(); pullToRefresh() } }

    val list = binding.list
    val manager = LinearLayoutManager(requireContext())
    list.adapter = referralsAdapter
    list.layoutManager = manager
    // onScrolled also runs after layout changes with zero dx and dy, and again on every scroll
    // step while the last row stays visible, so loadNextPage can be called many times in a row.
    // With 20 items and position 19 visible, 19 >= 19 asks for a page; on an empty list both sides
    // are -1, so any callback asks.
    list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Requests the next page once the last item becomes visible
        if (manager.findLastVisibleItemPosition() >= manager.itemCount - 1) viewModel.loadNextPage()
      }
    })
    // Forced non-null, so bg_divider_1dp must resolve to a drawable for this context.
    val divider: Drawable = u1.a_2.b(requireContext(), R.drawable.bg_divider_1dp)!!
    // Only Invitee rows get the bottom divider; items are read from the adapter's current list
    // each time the list is drawn.
    list.addItemDecoration(
      CompositeDividerDecoration(
        bottomDrawable = divider,
        compositeAdapterProvider = referralsAdapter::items,
      ) { item -> item is ReferralsItem.Invitee }
    )
    // The predicate indexes the adapter's current items by position, so every position it gets
    // must be inside that list.
    list.addItemDecoration(
      SpaceDecoration(0) { position -> referralsAdapter.items[position] is ReferralsItem.Invitee }
    )

    // Each entry pairs one Model property with a lambda that copies its value into the adapter,
    // the spinner or the toolbar title.
    val watchers = ArrayList<n5.b_2<*, *>>()
    val childWatchers = HashMap<Any, Any>()
    watchers.add(
      n5.b_2(ReferralsMovableFrame.Model::items, { items: List<ReferralsItem> -> referralsAdapter.items = items }, n5.a_2.b)
    )
    watchers.add(
      n5.b_2(ReferralsMovableFrame.Model::isRefreshing, { isRefreshing: Boolean -> binding.refresh.isRefreshing = isRefreshing }, n5.a_2.b)
    )
    watchers.add(
      n5.b_2(ReferralsMovableFrame.Model::title, { title: String -> binding.toolbar.title = title }, n5.a_2.b)
    )
    // Has to be assigned before observe below, because modelWatcher::invoke reads the lateinit
    // property when the reference is made.
    modelWatcher = n5.c_2(watchers, childWatchers)

    // Model states go to modelWatcher and effects go to handleEffect, with the view's own
    // lifecycle owner passed in.
    provideViewModel().observe(viewLifecycleOwner, modelWatcher::invoke, ::handleEffect)
  }

  override fun onDestroyView() {
    // The adapter is a fragment field that outlives the view, so it is detached before the
    // RecyclerView is destroyed.
    binding.list.adapter = null
    super.onDestroyView()
  }

  /* ========================================================================================
   * Observing State
   * ======================================================================================== */
  private lateinit var modelWatcher: n5.c_2<ReferralsMovableFrame.Model>

  /* ========================================================================================
   * Side Effects
   * ======================================================================================== */
  private fun handleEffect(se: ReferralsEffect) {
    // ShowHealthDetailsScreen, HideHealthDetailsScreen, ReferralsInviteeFilterOpen and
    // AddNewBonusCodeOpen are accepted and ignored on this screen.
    when (se) {
      is ReferralsEffect.SimpleAlert -> {
        // Only referrals_info_copy_promo and referrals_info_confirm_promo get two lines; any other
        // message passes null for maxLines.
        binding.root.showSnackBar(
          res = se.message.resolve,
          length = se.duration,
          maxLines = if (se.message.resolve in listOf(R.string.referrals_info_copy_promo, R.string.referrals_info_confirm_promo)) 2 else null,
        )
      }

      ReferralsEffect.SwipeRefreshReferralsList -> {
        // The isRefreshing watcher writes this same flag, so whichever update arrives last decides
        // whether the spinner shows.
        binding.refresh.isRefreshing = false
      }

      is ReferralsEffect.ShowHealthDetailsScreen -> Unit

      is ReferralsEffect.HideHealthDetailsScreen -> Unit

      is ReferralsEffect.ReferralsInviteeFilterOpen -> Unit

      is ReferralsEffect.AddNewBonusCodeOpen -> Unit

      is ReferralsEffect.SwitchPullToRefresh -> {
        // While this is disabled, swiping does nothing and the refresh listener never fires.
        binding.refresh.isEnabled = se.isEnabled
      }

      is ReferralsEffect.OpenReferralDetails -> {
        // When recalc returns null, the effect is dropped without navigating.
        R.id.referralsFragment.recalc(R.id.action_referrals_fragment_to_referrals_referral_details_fragment)
          .let { if (it != null) navController.navigate(it, ReferralsReferralDetailsFragment.navArgs(se.myAdded)) }
      }

      is ReferralsEffect.ScrollRecycleListToTop -> {
        binding.list.smoothScrollToPosition(0)
      }

      is ReferralsEffect.OpenInviterQrDialog -> {
        ReferralsInviterQrDialog.navArgs(se.referralLink)
          .also { navController.navigate(R.id.action_referrals_fragment_to_referrals_inviter_qr_fragment, it) }
      }

      is ReferralsEffect.ExecuteNativeSharing -> {
        // The plain-text send intent is wrapped in a chooser, so the user picks the target app
        // every time.
        val intent = Intent(Intent.ACTION_SEND)
          .setType("text/plain")
          .putExtra(Intent.EXTRA_TEXT, se.text)
        startActivity(Intent.createChooser(intent, "Share link"))
      }

      is ReferralsEffect.CopyToClipboard -> {
        // The label falls back to "message" when the effect has no text; the label only describes
        // the clip, and copyContent is what gets pasted.
        val title = se.text?.resolve ?: "message"
        val content = se.copyContent
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(title, content)
        clipboard.setPrimaryClip(clip)
      }

      is ReferralsEffect.OpenTermsPage -> {
        navController.navigate(R.id.action_referrals_fragment_to_referrals_terms_fragment)
      }

      is ReferralsEffect.OpenReferralsBodyTextSourceDialog -> {
        ReferralsInviterHeaderBodyTextSourceDialog.navArgs(se)
          .also { navController.navigate(R.id.action_referrals_fragment_to_referrals_inviter_header_body_text_source_fragment, it) }
      }
    }
  }
}
