// View binding of res/layout/fragment_user_orders.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_orders_impl.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds a LinearLayout root with a toolbar, a tab row and a ViewPager2. This class only holds the
 * tabs and the pager side by side and does not connect them.
 */
public final class FragmentUserOrdersBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar tbUserOrders;
  public final TabLayout tlUserOrders;
  public final ViewPager2 vpUserOrders;

  private FragmentUserOrdersBinding(LinearLayout rootView, MaterialToolbar tbUserOrders, TabLayout tlUserOrders, ViewPager2 vpUserOrders) {
    this.rootView = rootView;
    this.tbUserOrders = tbUserOrders;
    this.tlUserOrders = tlUserOrders;
    this.vpUserOrders = vpUserOrders;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentUserOrdersBinding bind(View root) {
    // Three lookups by id, in constructor order. A view of the wrong type under any id throws
    // ClassCastException when the constructor is called.
    return new FragmentUserOrdersBinding((LinearLayout) root, root.findViewById(R.id.tbUserOrders), root.findViewById(R.id.tlUserOrders),
        root.findViewById(R.id.vpUserOrders));
  }
}
