// View binding of res/layout/fragment_vacations.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_vacations.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import cards.baranka.databinding.ViewProgressBinding;
import ru.selvotec.core.databinding.CompanyToolbarBinding;

/**
 * References the vacations layout: a nested company toolbar binding, the SwipeRefreshLayout, the
 * RecyclerView, the empty-list text and a nested progress binding.
 */
public final class FragmentVacationsBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final CompanyToolbarBinding layoutCompanyChooserToolbar;
  public final SwipeRefreshLayout srlVacations;
  public final RecyclerView rvVacations;
  public final TextView tvVacationsEmpty;
  public final ViewProgressBinding iProgress;

  /**
   * Stores views and nested bindings that bind has already made, without checking any of them.
   */
  private FragmentVacationsBinding(LinearLayout rootView, CompanyToolbarBinding layoutCompanyChooserToolbar,
      SwipeRefreshLayout srlVacations, RecyclerView rvVacations, TextView tvVacationsEmpty, ViewProgressBinding iProgress) {
    this.rootView = rootView;
    this.layoutCompanyChooserToolbar = layoutCompanyChooserToolbar;
    this.srlVacations = srlVacations;
    this.rvVacations = rvVacations;
    this.tvVacationsEmpty = tvVacationsEmpty;
    this.iProgress = iProgress;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Arguments run left to right, so a root that is not a LinearLayout throws ClassCastException
   * before any lookup. The two included layouts are then found by include id and bound before this
   * object exists.
   */
  public static FragmentVacationsBinding bind(View root) {
    return new FragmentVacationsBinding((LinearLayout) root,
        CompanyToolbarBinding.bind(root.findViewById(R.id.layoutCompanyChooserToolbar)),
        root.findViewById(R.id.srlVacations), root.findViewById(R.id.rvVacations), root.findViewById(R.id.tvVacationsEmpty),
        ViewProgressBinding.bind(root.findViewById(R.id.iProgress)));
  }
}
