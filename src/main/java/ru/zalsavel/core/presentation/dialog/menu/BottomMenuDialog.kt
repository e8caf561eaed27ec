package ru.zalsavel.core.presentation.dialog.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import base.DefaultDiffCallback

import cards.baranka.R

import com.bumptech.glide.c_2

import databinding.FragmentBottomMenuBinding
import databinding.ItemBottomMenuBinding

import i8.h_2

import j9.i

import ru.zalsavel.core.presentation.dialog.menu.model.BottomMenuItem
import ru.selvotec.core_utils.StringResource
import ru.selvotec.core_utils.resolveString

/**
 * Expects an optional "title" argument and a required "menu" array of BottomMenuItem.
 */
class BottomMenuDialog : i() {

    private val viewBinding by c_2.f0(this, FragmentBottomMenuBinding::bind)

    private var title: StringResource? = null
    private var items: List<BottomMenuItem> = emptyList()

    private val adapter = run {
        // Picking an item closes the menu
        val onItemClick: (BottomMenuItem) -> Unit = { h_2.m(this).o() }
        // Described items get a click handler. Dividers bind nothing and so never react to taps.
        cd.d_2(
            DefaultDiffCallback,
            dd.e_2(
                { inflater: LayoutInflater, parent: ViewGroup ->
                    ItemBottomMenuBinding.inflate(inflater, parent, false)
                },
                { item: BottomMenuItem, _: List<BottomMenuItem>, _: Int -> item is BottomMenuItem.DescribedItem },
                { itemView.setOnClickListener { onItemClick(item) } },
                { parent: ViewGroup -> LayoutInflater.from(parent.context) }
            ),
            dd.d_2(
                R.layout.item_divider,
                { item: BottomMenuItem, _: List<BottomMenuItem>, _: Int -> item is BottomMenuItem.Divider },
                { },
                { parent: ViewGroup, layoutRes: Int ->
                    LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
                }
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DimmedBottomSheetDialogTheme)
        val args = requireArguments()
        title = args.getParcelable("title")
        // A missing "menu" argument throws here, because null cannot be cast to a non-null array.
        items = (args.getParcelableArray("menu") as Array<BottomMenuItem>).toList()
        // An empty menu closes at once instead of showing an empty sheet.
        if (items.isEmpty()) {
            h_2.m(this).o()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bottom_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewBinding.recyclerView.run {
            adapter = this@BottomMenuDialog.adapter
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        }
        viewBinding.run {
            // Items are submitted only after the adapter and layout manager are attached.
            adapter.p(items)
            val titleText = title?.let { requireContext().resolveString(it) } ?: ""
            // The title is hidden when it is absent or resolves to empty text.
            titleView.visibility = if (titleText.length > 0) View.VISIBLE else View.GONE
            titleView.text = titleText
        }
    }

}
