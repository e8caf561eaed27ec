// View binding of res/layout/fragment_payslips.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_documents_impl.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import cards.baranka.databinding.ViewProgressBinding;

/**
 * Holds the payslips layout's views, found once by bind, so code showing that layout reads fields
 * instead of searching the tree.
 */
public final class FragmentPayslipsBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final Toolbar tbPayslips;
  public final SwipeRefreshLayout srPayslips;
  public final RecyclerView rvPayslips;
  public final TextView tvNoPayslipsHint;
  /**
   * Nested binding for the progress view, found under the id iPayslipsProgress rather than
   * progress as in the code confirmation binding.
   */
  public final ViewProgressBinding iPayslipsProgress;

  private FragmentPayslipsBinding(LinearLayout rootView, Toolbar tbPayslips, SwipeRefreshLayout srPayslips,
      RecyclerView rvPayslips, TextView tvNoPayslipsHint, ViewProgressBinding iPayslipsProgress) {
    this.rootView = rootView;
    this.tbPayslips = tbPayslips;
    this.srPayslips = srPayslips;
    this.rvPayslips = rvPayslips;
    this.tvNoPayslipsHint = tvNoPayslipsHint;
    this.iPayslipsProgress = iPayslipsProgress;
  }

  @Override
  public LinearLayout getRoot() {
    // Gives back the root passed to bind, typed as LinearLayout.
    return rootView;
  }

  public static FragmentPayslipsBinding bind(View root) {
    // The root must be a LinearLayout or the cast throws ClassCastException; toolbar, refresh
    // layout, list and hint are each looked up by id under that root, with null for any id it
    // lacks.
    return new FragmentPayslipsBinding((LinearLayout) root, root.findViewById(R.id.tbPayslips),
        root.findViewById(R.id.srPayslips), root.findViewById(R.id.rvPayslips), root.findViewById(R.id.tvNoPayslipsHint),
        ViewProgressBinding.bind(root.findViewById(R.id.iPayslipsProgress)));
  }
}
