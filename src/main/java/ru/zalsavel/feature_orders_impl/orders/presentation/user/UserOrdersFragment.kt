/*
 * Shows a user's orders as ViewPager2 pages kept in step with a tab row, under a toolbar whose
 * back button calls onBackPressed. The tab mediator is attached when the view is built and
 * detached when the view is torn down.
 */
package ru.zalsavel.feature_orders_impl.orders.presentation.user

import android.os.Bundle
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import ru.zalsavel.feature_orders_impl.databinding.FragmentUserOrdersBinding
import userorders.BaseUserFragment
import userorders.UserOrdersPagerAdapter

@AndroidEntryPoint
class UserOrdersFragment : BaseUserFragment() {

    private val binding by viewBinding(FragmentUserOrdersBinding::bind)

    private var tabLayoutMediator: TabLayoutMediator? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        with(binding) {
            // Keeps up to three pages on each side of the current one alive.
            pager.offscreenPageLimit = 3
            pager.adapter = UserOrdersPagerAdapter(this@UserOrdersFragment)

            // The tab setup lambda is empty, so this code gives the tabs no labels.
            tabLayoutMediator = TabLayoutMediator(tabs, pager) { _, _ ->
            }.also { it.attach() }
        }
    }

    override fun onDestroyView() {
        // Detaching unlinks the tabs from the pager before the view goes away. Clearing the field
        // lets the next view attach a fresh mediator.
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        super.onDestroyView()
    }
}
