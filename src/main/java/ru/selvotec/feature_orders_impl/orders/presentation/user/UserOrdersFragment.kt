/*
 * Shows the user's orders as swipeable tabs by linking a ViewPager2 fed by UserOrdersPagerAdapter
 * to a TabLayout through TabLayoutMediator, which titles each tab by its position. The mediator is
 * created with each view and detached when the view is destroyed, so it does not outlive the pager
 * and tabs it links.
 */
package ru.selvotec.feature_orders_impl.orders.presentation.user

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.google.android.material.tabs.TabLayoutMediator
import ru.selvotec.feature_orders_impl.databinding.FragmentUserOrdersBinding
import userorders.BaseFragment
import userorders.UserOrdersPagerAdapter

class UserOrdersFragment : BaseFragment(R.layout.fragment_user_orders) {
    private val binding by viewBinding(FragmentUserOrdersBinding::bind)

    private var tabMediator: TabLayoutMediator? = null

    override fun onDestroyView() {
        // Detaching before super.onDestroyView stops the mediator's pager and adapter listeners
        // while the bound views still exist.
        tabMediator?.detach()
        tabMediator = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tbUserOrders.setNavigationOnClickListener { findNavController().navigateUp() }

        binding.vpUserOrders.apply {
            // Keeps up to three pages on each side of the current one alive, so nearby tabs are
            // not recreated on every swipe.
            offscreenPageLimit = 3
            adapter = UserOrdersPagerAdapter(this@UserOrdersFragment)
        }

        val mediator = TabLayoutMediator(
            binding.tlUserOrders,
            binding.vpUserOrders
        ) { tab, position ->
            tab.setText(
                when (position) {
                    0 -> R.string.user_orders_tab_actual_title
                    1 -> R.string.user_orders_tab_completed_title
                    2 -> R.string.user_orders_tab_rejected_title
                    3 -> R.string.user_orders_tab_all_title
                    else -> throw IllegalStateException("Unknown item position $position")
                }
            )
        }
        mediator.attach()
        tabMediator = mediator
    }
}
