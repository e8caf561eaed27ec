/*
 * Shows a bottom sheet listing menu items from its arguments under an optional title, and reports
 * the tapped item as a fragment result. onCreate reads title and items before onViewCreated hands
 * the items to the diffing adapter; an empty list closes the sheet at once. A tap sends the
 * request id and item under the caller's request key, then pops the back stack.
 */
package ru.selvotec.core.presentation.dialog.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import by.kirich1409.viewbindingdelegate.viewBinding

import cards.baranka.R

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

import base.DiffItemCallback

import delegates.bottomMenuSelectableItemDelegate
import delegates.dividerDelegate

import diff.DiffItem

import ru.selvotec.core.databinding.FragmentBottomMenuBinding
import ru.selvotec.core.presentation.dialog.menu.model.BottomMenuItem
import ru.selvotec.core.presentation.dialog.menu.model.BottomMenuSelectableItem
import ru.selvotec.core_utils.StringResource
import ru.selvotec.core_utils.resolveString as getString

class BottomMenuDialog : BottomSheetDialogFragment() {
	
	private val viewBinding by viewBinding(FragmentBottomMenuBinding::bind)
	
	private var title: StringResource? = null
	private var menuItems: List<BottomMenuItem> = emptyList()
	
	/**
	 * requestKey must be a non-null string argument or the tap throws; a missing requestId is
	 * passed back as null.
	 */
	private val adapter = AsyncListDifferDelegationAdapter<DiffItem>(
		DiffItemCallback,
		bottomMenuSelectableItemDelegate { item: BottomMenuSelectableItem ->
			// Report the chosen item back to the caller and close the dialog
			setFragmentResult(
				requireArguments().getString("requestKey")!!,
				bundleOf(
					"menuRequestId" to requireArguments().getString("requestId"),
					"menuResult" to item
				)
			)
			// Closes the sheet only after the result has been set.
			findNavController().popBackStack()
		},
		dividerDelegate()
	)
	
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return inflater.inflate(R.layout.fragment_bottom_menu, container, false)
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val b = viewBinding
		
		b.rvBottomMenu.adapter = adapter
		b.rvBottomMenu.layoutManager = LinearLayoutManager(requireContext())
		adapter.setItems(menuItems)
		
		// A missing title, or one resolving to an empty string, hides the title view: null → "" →
		// gone.
		val title = title?.let { requireContext().getString(it) }.orEmpty()
		
		b.tvBottomMenuTitle.isGone = title.isEmpty()
		b.tvBottomMenuTitle.text = title
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		
		setStyle(
			STYLE_NORMAL,
			R.style.DimmedBottomSheetDialogTheme
		)
		val args = requireArguments()
		
		title = args.getParcelable("title")
		// The menu argument must exist and hold only BottomMenuItem parcelables; otherwise these
		// casts throw.
		@Suppress("UNCHECKED_CAST")
		menuItems = (args.getParcelableArray("menu") as Array<*>).map { it as BottomMenuItem }
		
		// With nothing to show the sheet removes itself; title and items are reread from arguments
		// on every creation, so recreation needs no saved state.
		if (menuItems.isEmpty())
			findNavController().popBackStack()
	}
}
