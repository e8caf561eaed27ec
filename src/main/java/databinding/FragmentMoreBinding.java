// View binding of res/layout/fragment_more_wallet2.xml, written by hand as the Android build would generate it.
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Keeps the layout's root LinearLayout together with its toolbar, swipe-to-refresh container and
 * RecyclerView. Callers reach the views through these final fields instead of repeating lookups.
 */
public final class FragmentMoreBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar toolbar;
  public final SwipeRefreshLayout swipeRefreshLayout;
  public final RecyclerView recyclerView;

  private FragmentMoreBinding(LinearLayout rootView, MaterialToolbar toolbar, SwipeRefreshLayout swipeRefreshLayout,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentMoreBinding bind(View root) {
    // The root is cast to LinearLayout, so a different root type fails at once. The three children
    // are looked up by id under that root, and an id missing from the inflated layout leaves its
    // field null without error.
    return new FragmentMoreBinding((LinearLayout) root, root.findViewById(R.id.toolbar),
        root.findViewById(R.id.swipeRefreshLayout), root.findViewById(R.id.recyclerView));
  }
}
