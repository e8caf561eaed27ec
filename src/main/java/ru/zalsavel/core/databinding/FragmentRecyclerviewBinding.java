// View binding of res/layout/fragment_recyclerview_wallet2.xml, written by hand as the Android build would generate it.
package ru.zalsavel.core.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds the views of an already inflated list screen layout; bind looks each child up once, so
 * callers reach them as fields.
 */
public final class FragmentRecyclerviewBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar toolbar;
  public final SwipeRefreshLayout swipeToRefresh;
  public final RecyclerView recyclerView;
  public final TextView emptyView;

  /**
   * Private, so instances come only from bind.
   */
  private FragmentRecyclerviewBinding(LinearLayout rootView, MaterialToolbar toolbar, SwipeRefreshLayout swipeToRefresh,
      RecyclerView recyclerView, TextView emptyView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.swipeToRefresh = swipeToRefresh;
    this.recyclerView = recyclerView;
    this.emptyView = emptyView;
  }

  /**
   * Returns the same root view that bind was given.
   */
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be the layout's LinearLayout, or the cast throws ClassCastException. An id
   * missing from the tree leaves its field null, because findViewById returns null there.
   */
  public static FragmentRecyclerviewBinding bind(View root) {
    return new FragmentRecyclerviewBinding((LinearLayout) root, root.findViewById(R.id.toolbar),
        root.findViewById(R.id.swipeToRefresh), root.findViewById(R.id.recyclerView), root.findViewById(R.id.emptyView));
  }
}
