// View binding of res/layout/fragment_act_groups.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_documents_impl.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * Binds the act groups screen: a LinearLayout root with a toolbar, a swipe-refresh layout and the
 * groups list.
 */
public final class FragmentActGroupsBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final Toolbar tbActGroups;
  public final SwipeRefreshLayout srActGroups;
  public final RecyclerView rvActGroups;

  private FragmentActGroupsBinding(LinearLayout rootView, Toolbar tbActGroups, SwipeRefreshLayout srActGroups,
      RecyclerView rvActGroups) {
    this.rootView = rootView;
    this.tbActGroups = tbActGroups;
    this.srActGroups = srActGroups;
    this.rvActGroups = rvActGroups;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The cast throws ClassCastException for any other root type. Each findViewById searches the
   * whole tree under root, and an id it lacks leaves null in that public field.
   */
  public static FragmentActGroupsBinding bind(View root) {
    return new FragmentActGroupsBinding((LinearLayout) root, root.findViewById(R.id.tbActGroups),
        root.findViewById(R.id.srActGroups), root.findViewById(R.id.rvActGroups));
  }
}
