// View binding of res/layout/fragment_home.xml, written by hand as the Android build would generate it.
package ru.selvotec.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import ru.selvotec.core.databinding.CompanyToolbarBinding;

/**
 * Binds the home layout and nests the company toolbar and the shimmer overlay as bindings of their
 * own.
 */
public final class FragmentHomeBinding implements ViewBinding {
  private final LinearLayout rootView;
  /**
   * Its views are reached through it, as layoutCompanyChooserToolbar.tvCompanyName and so on.
   */
  public final CompanyToolbarBinding layoutCompanyChooserToolbar;
  public final ViewHomeShimmerBinding shimmerOverlay;
  public final SwipeRefreshLayout swipeRefresh;
  public final RecyclerView rvContent;

  private FragmentHomeBinding(LinearLayout rootView, CompanyToolbarBinding layoutCompanyChooserToolbar,
      ViewHomeShimmerBinding shimmerOverlay, SwipeRefreshLayout swipeRefresh, RecyclerView rvContent) {
    this.rootView = rootView;
    this.layoutCompanyChooserToolbar = layoutCompanyChooserToolbar;
    this.shimmerOverlay = shimmerOverlay;
    this.swipeRefresh = swipeRefresh;
    this.rvContent = rvContent;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The included toolbar and shimmer views are found by their include ids and passed to the bind
   * of their own bindings. If the toolbar include is missing, CompanyToolbarBinding.bind receives
   * null and throws NullPointerException when it searches it.
   */
  public static FragmentHomeBinding bind(View root) {
    return new FragmentHomeBinding((LinearLayout) root,
        CompanyToolbarBinding.bind(root.findViewById(R.id.layoutCompanyChooserToolbar)),
        ViewHomeShimmerBinding.bind(root.findViewById(R.id.shimmerOverlay)),
        root.findViewById(R.id.swipeRefresh), root.findViewById(R.id.rvContent));
  }
}
