// View binding of res/layout/fragment_orders.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_orders_impl.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import ru.selvotec.core.databinding.CompanyToolbarBinding;

/**
 * Binds a FrameLayout root that holds an included toolbar, a swipe-to-refresh container, the
 * recycler list and a floating button. There is no inflate method, so the caller inflates the
 * layout and passes its root to bind.
 */
public final class FragmentOrdersBinding implements ViewBinding {
  private final FrameLayout rootView;
  /**
   * A nested binding for the included toolbar layout, built by that class's own bind on the view
   * found under the include's id.
   */
  public final CompanyToolbarBinding layoutOrdersToolbar;
  public final SwipeRefreshLayout srOrders;
  public final RecyclerView rvOrders;
  public final FloatingActionButton fabOrdersMap;

  private FragmentOrdersBinding(FrameLayout rootView, CompanyToolbarBinding layoutOrdersToolbar, SwipeRefreshLayout srOrders,
      RecyclerView rvOrders, FloatingActionButton fabOrdersMap) {
    this.rootView = rootView;
    this.layoutOrdersToolbar = layoutOrdersToolbar;
    this.srOrders = srOrders;
    this.rvOrders = rvOrders;
    this.fabOrdersMap = fabOrdersMap;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentOrdersBinding bind(View root) {
    // The generic findViewById takes its cast from each constructor parameter, so a view of the
    // wrong type throws ClassCastException and a missing id leaves a plain view field null.
    return new FragmentOrdersBinding((FrameLayout) root, CompanyToolbarBinding.bind(root.findViewById(R.id.layoutOrdersToolbar)),
        root.findViewById(R.id.srOrders), root.findViewById(R.id.rvOrders), root.findViewById(R.id.fabOrdersMap));
  }
}
