/*
 * Shows a bottom sheet of menu rows and dividers and returns the picked row to the caller.
 * onCreate reads the title and items from the arguments. onViewCreated hands the items to a
 * diffing adapter that picks a row layout by item type. Only selectable rows react to clicks;
 * dividers are plain views.
 */
package ru.zalsavel.core.presentation.dialog.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import base.DiffItemCallback as DefaultDiffCallback

import cards.baranka.R

import by.kirich1409.viewbindingdelegate.viewBinding
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import diff.DiffItem

import databinding.FragmentBottomMenuBinding
import databinding.ItemBottomMenuBinding

import androidx.navigation.fragment.NavHostFragment.Companion.findNavController

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import ru.zalsavel.core.presentation.dialog.menu.model.BottomMenuDividerItem
import ru.zalsavel.core.presentation.dialog.menu.model.BottomMenuItem
import ru.zalsavel.core.presentation.dialog.menu.model.BottomMenuSelectableItem
import ru.selvotec.core_utils.StringResource
import ru.selvotec.core_utils.resolveString

/**
 * Expects an optional "title" argument, a required "menu" array of BottomMenuItem and a required
 * "requestKey", under which the picked item goes back (with the optional "requestId").
 */
class BottomMenuDialog : BottomSheetDialogFragment() {

    /**
     * Binds the view returned by onCreateView, so it is read only from onViewCreated on.
     */
    private val viewBinding by viewBinding(FragmentBottomMenuBinding::bind)

    private var title: StringResource? = null
    private var items: List<BottomMenuItem> = emptyList()

    /**
     * Built at construction, but the click handler reads the arguments only when a row is tapped.
     * A missing requestKey throws at that point, while a missing requestId is sent as null.
     */
    private val adapter = run {
        // Picking an item reports it to the caller and closes the menu
        val onItemClick: (BottomMenuItem) -> Unit = { item ->
            setFragmentResult(
                requireArguments().getString("requestKey")!!,
                bundleOf("menuRequestId" to requireArguments().getString("requestId"), "menuResult" to item)
            )
            findNavController(this).navigateUp()
        }
        // DefaultDiffCallback drives the async diff; each item goes to the delegate whose type
        // check it passes, either selectable rows or dividers.
        AsyncListDifferDelegationAdapter(
            DefaultDiffCallback,
            adapterDelegateViewBinding<BottomMenuSelectableItem, DiffItem, ItemBottomMenuBinding>(
                { inflater: LayoutInflater, parent: ViewGroup ->
                    ItemBottomMenuBinding.inflate(inflater, parent, false)
                },
                { item: DiffItem, _: List<DiffItem>, _: Int -> item is BottomMenuSelectableItem },
                layoutInflater = { parent: ViewGroup -> LayoutInflater.from(parent.context) }
            ) {
                // Set once per view holder; item gives whichever entry is bound when the tap
                // happens.
                itemView.setOnClickListener { onItemClick(item) }
                // The row shows its title and icon.
                bind { binding.title.text = context.resolveString(item.title); binding.title.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0) }
            },
            adapterDelegate<BottomMenuDividerItem, DiffItem>(
                R.layout.item_divider,
                { item: DiffItem, _: List<DiffItem>, _: Int -> item is BottomMenuDividerItem },
                layoutInflater = { parent: ViewGroup, layoutRes: Int ->
                    LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
                }
            ) { }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the dialog is created, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DimmedBottomSheetDialogTheme)
        val args = requireArguments()
        title = args.getParcelable("title")
        // A missing menu array fails this cast, and so does any element that is not a
        // BottomMenuItem.
        items = (args.getParcelableArray("menu") as Array<*>).map { it as BottomMenuItem }
        // An empty menu closes the sheet at once, though onCreate still runs to its end.
        if (items.isEmpty()) {
            findNavController(this).navigateUp()
        }
    }

    /**
     * Inflated by hand, because the viewBinding delegate only binds a view that already exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bottom_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewBinding.recyclerView.run {
            adapter = this@BottomMenuDialog.adapter
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        }
        viewBinding.run {
            // Handing the items to the adapter runs its diff against the current list.
            adapter.items = items
            val titleText = title?.let { requireContext().resolveString(it) } ?: ""
            // A null title resolves to empty text, so the title view is hidden.
            titleView.visibility = if (titleText.length > 0) View.VISIBLE else View.GONE
            titleView.text = titleText
        }
    }

}
