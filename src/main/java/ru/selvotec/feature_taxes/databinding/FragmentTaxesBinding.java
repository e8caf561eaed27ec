// View binding of res/layout/fragment_taxes.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_taxes.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import cards.baranka.databinding.ViewProgressBinding;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds the taxes layout's root, toolbar, pull-to-refresh container, list and the included
 * progress view.
 */
public final class FragmentTaxesBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar tbTaxes;
  public final SwipeRefreshLayout srTaxes;
  public final RecyclerView rvTaxes;
  /**
   * This is a binding of its own, built from the included layout's root, so the progress view's
   * children are reached through it.
   */
  public final ViewProgressBinding layoutTaxesProgress;

  private FragmentTaxesBinding(LinearLayout rootView, MaterialToolbar tbTaxes, SwipeRefreshLayout srTaxes, RecyclerView rvTaxes,
      ViewProgressBinding layoutTaxesProgress) {
    this.rootView = rootView;
    this.tbTaxes = tbTaxes;
    this.srTaxes = srTaxes;
    this.rvTaxes = rvTaxes;
    this.layoutTaxesProgress = layoutTaxesProgress;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root is cast to LinearLayout, so another root type throws; the included progress view is
   * first found by its id and then bound by ViewProgressBinding.bind.
   */
  public static FragmentTaxesBinding bind(View root) {
    return new FragmentTaxesBinding((LinearLayout) root, root.findViewById(R.id.tbTaxes), root.findViewById(R.id.srTaxes),
        root.findViewById(R.id.rvTaxes), ViewProgressBinding.bind(root.findViewById(R.id.layoutTaxesProgress)));
  }
}
