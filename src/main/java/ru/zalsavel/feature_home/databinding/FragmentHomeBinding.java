// View binding of res/layout/fragment_home_wallet2.xml, written by hand as the Android build would generate it.
package ru.zalsavel.feature_home.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * Keeps the home layout's toolbar binding, pull-to-refresh container and module list, each looked
 * up once when the binding is made.
 */
public final class FragmentHomeBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ToolbarHomeBinding toolbarHome;
  public final SwipeRefreshLayout refreshLayout;
  public final RecyclerView recyclerModules;

  private FragmentHomeBinding(LinearLayout rootView, ToolbarHomeBinding toolbarHome, SwipeRefreshLayout refreshLayout,
      RecyclerView recyclerModules) {
    this.rootView = rootView;
    this.toolbarHome = toolbarHome;
    this.refreshLayout = refreshLayout;
    this.recyclerModules = recyclerModules;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * root must be the layout's LinearLayout, or the cast throws. The toolbar is bound through its
   * own binding. If no view has the id toolbarHome, ToolbarHomeBinding.bind receives null and
   * fails. The other two lookups just yield null.
   */
  public static FragmentHomeBinding bind(View root) {
    return new FragmentHomeBinding((LinearLayout) root, ToolbarHomeBinding.bind(root.findViewById(R.id.toolbarHome)),
        root.findViewById(R.id.refreshLayout), root.findViewById(R.id.recyclerModules));
  }
}
