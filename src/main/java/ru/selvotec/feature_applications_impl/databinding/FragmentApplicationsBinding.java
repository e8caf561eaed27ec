// View binding of res/layout/fragment_applications.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_applications_impl.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import ru.selvotec.core.databinding.CompanyToolbarBinding;

/**
 * Binds the applications list screen: a company-chooser toolbar, a swipe-to-refresh container
 * around the list, and the text shown when the list is empty.
 */
public final class FragmentApplicationsBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final CompanyToolbarBinding layoutApplicationsCompanyChooserToolbar;
  public final SwipeRefreshLayout srlApplications;
  public final RecyclerView rvApplications;
  public final TextView tvApplicationsEmpty;

  /**
   * Every reference is found in bind and passed in, so the constructor only stores them.
   */
  private FragmentApplicationsBinding(LinearLayout rootView, CompanyToolbarBinding layoutApplicationsCompanyChooserToolbar,
      SwipeRefreshLayout srlApplications, RecyclerView rvApplications, TextView tvApplicationsEmpty) {
    this.rootView = rootView;
    this.layoutApplicationsCompanyChooserToolbar = layoutApplicationsCompanyChooserToolbar;
    this.srlApplications = srlApplications;
    this.rvApplications = rvApplications;
    this.tvApplicationsEmpty = tvApplicationsEmpty;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentApplicationsBinding bind(View root) {
    // The toolbar's id names an included layout, so its view is wrapped by
    // CompanyToolbarBinding.bind rather than stored directly; the other three views are found by
    // id in the root's subtree, and the root must be a LinearLayout for the cast to succeed.
    return new FragmentApplicationsBinding((LinearLayout) root,
        CompanyToolbarBinding.bind(root.findViewById(R.id.layoutApplicationsCompanyChooserToolbar)),
        root.findViewById(R.id.srlApplications), root.findViewById(R.id.rvApplications), root.findViewById(R.id.tvApplicationsEmpty));
  }
}
