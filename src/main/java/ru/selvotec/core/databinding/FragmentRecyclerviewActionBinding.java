// View binding of res/layout/fragment_recyclerview_action.xml, written by hand as the Android build would generate it.
package ru.selvotec.core.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;
import ru.selvotec.core.view.FilledProgressButton;

/**
 * Binds a toolbar, a refreshable list and an action button. Some views are also published under
 * extra field names.
 */
public final class FragmentRecyclerviewActionBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final MaterialToolbar toolbarLayout;
  public final SwipeRefreshLayout swipeRefresh;
  public final RecyclerView recyclerView;
  public final FilledProgressButton btnCommonRvAction;
  /** The same views under the names the money screens (withdrawal, replenishment) give them. */
  public final MaterialToolbar toolbar;
  public final RecyclerView rvCommonAction;
  public final SwipeRefreshLayout srlCommonAction;
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentRecyclerviewActionBinding(FrameLayout rootView, MaterialToolbar toolbarLayout, SwipeRefreshLayout swipeRefresh,
      RecyclerView recyclerView, FilledProgressButton btnCommonRvAction) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.swipeRefresh = swipeRefresh;
    this.recyclerView = recyclerView;
    this.btnCommonRvAction = btnCommonRvAction;
    // The alias fields come from the same arguments, so toolbar and toolbarLayout are one object.
    // A change made through either name shows through the other.
    this.toolbar = toolbarLayout;
    this.rvCommonAction = recyclerView;
    this.srlCommonAction = swipeRefresh;
    // swipeRefresh, srlCommonAction and swipeRefreshLayout all name one SwipeRefreshLayout.
    this.swipeRefreshLayout = swipeRefresh;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Only four ids are looked up. The alias fields get no lookup of their own, so each is null
   * exactly when its source id is missing under root. Root must be a FrameLayout, or the cast
   * throws.
   */
  public static FragmentRecyclerviewActionBinding bind(View root) {
    return new FragmentRecyclerviewActionBinding((FrameLayout) root, root.findViewById(R.id.toolbarLayout),
        root.findViewById(R.id.swipeRefresh), root.findViewById(R.id.recyclerView), root.findViewById(R.id.btnCommonRvAction));
  }
}
