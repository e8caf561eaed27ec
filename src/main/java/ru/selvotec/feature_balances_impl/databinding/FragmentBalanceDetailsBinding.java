// View binding of res/layout/fragment_balance_details.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_balances_impl.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Binds the balance details screen: a toolbar, and a swipe-to-refresh container around the
 * recycler list.
 */
public final class FragmentBalanceDetailsBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar tbBalanceDetails;
  public final SwipeRefreshLayout srlBalanceDetails;
  public final RecyclerView rvBalanceDetails;

  /**
   * The lookups happen once, at construction; findViewById returns null for an id absent from the
   * layout, and such a field stays null.
   */
  private FragmentBalanceDetailsBinding(LinearLayout root) {
    this.rootView = root;
    this.tbBalanceDetails = root.findViewById(R.id.tbBalanceDetails);
    this.srlBalanceDetails = root.findViewById(R.id.srlBalanceDetails);
    this.rvBalanceDetails = root.findViewById(R.id.rvBalanceDetails);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentBalanceDetailsBinding bind(View root) {
    // Only wraps an inflated view; a root that is not a LinearLayout throws ClassCastException.
    return new FragmentBalanceDetailsBinding((LinearLayout) root);
  }
}
