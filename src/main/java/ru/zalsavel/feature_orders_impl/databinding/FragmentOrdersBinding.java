// View binding of res/layout/fragment_orders_wallet2.xml, written by hand as the Android build would generate it.
package ru.zalsavel.feature_orders_impl.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Bundles the orders screen's toolbar, pull-to-refresh wrapper, order list and the floating button
 * that opens the orders map.
 */
public final class FragmentOrdersBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar toolbar;
  public final SwipeRefreshLayout swipeRefreshLayout;
  public final RecyclerView listOrders;
  public final FloatingActionButton fabOrdersMap;

  /**
   * Receives views that were already found, so the constructor does no lookups and only bind
   * creates the binding.
   */
  private FragmentOrdersBinding(LinearLayout rootView, MaterialToolbar toolbar, SwipeRefreshLayout swipeRefreshLayout,
      RecyclerView listOrders, FloatingActionButton fabOrdersMap) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.listOrders = listOrders;
    this.fabOrdersMap = fabOrdersMap;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Casts root to LinearLayout, then searches it for each id in turn. Passing the results straight
   * as arguments lets findViewById's generic return type be inferred from each parameter.
   */
  public static FragmentOrdersBinding bind(View root) {
    return new FragmentOrdersBinding((LinearLayout) root, root.findViewById(R.id.toolbar),
        root.findViewById(R.id.swipeRefreshLayout), root.findViewById(R.id.listOrders), root.findViewById(R.id.fabOrdersMap));
  }
}
