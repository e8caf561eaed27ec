// View binding of res/layout/fragment_more.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_more_impl.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import ru.selvotec.core.databinding.CompanyToolbarBinding;

/**
 * Holds the More tab's views under a LinearLayout root. The company chooser toolbar is wrapped in
 * its own nested binding, so its inner views are reached through that field.
 */
public final class FragmentMoreBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final CompanyToolbarBinding layoutCompanyChooserToolbar;
  public final SwipeRefreshLayout srMore;
  public final RecyclerView rvMore;

  /**
   * Only stores the views it receives. All lookups are done in bind.
   */
  private FragmentMoreBinding(LinearLayout rootView, CompanyToolbarBinding layoutCompanyChooserToolbar,
      SwipeRefreshLayout srMore, RecyclerView rvMore) {
    this.rootView = rootView;
    this.layoutCompanyChooserToolbar = layoutCompanyChooserToolbar;
    this.srMore = srMore;
    this.rvMore = rvMore;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root has to be a LinearLayout, or the cast throws. Each id is searched in the whole tree
   * under root, and a plain view whose id is missing from the layout gives a null field.
   */
  public static FragmentMoreBinding bind(View root) {
    return new FragmentMoreBinding((LinearLayout) root,
        CompanyToolbarBinding.bind(root.findViewById(R.id.layoutCompanyChooserToolbar)),
        root.findViewById(R.id.srMore), root.findViewById(R.id.rvMore));
  }
}
