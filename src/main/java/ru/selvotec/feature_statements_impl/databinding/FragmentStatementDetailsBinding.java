// View binding of res/layout/fragment_statement_details.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_statements_impl.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import cards.baranka.databinding.ViewProgressBinding;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the statement details layout's views as fields: toolbar, pull-to-refresh wrapper, list,
 * two buttons and two included progress views.
 */
public final class FragmentStatementDetailsBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final MaterialToolbar toolbar;
  public final SwipeRefreshLayout srlStatementDetails;
  public final RecyclerView rvStatementDetails;
  public final MaterialButton btnStatementDetailsOk;
  public final MaterialButton btnStatementDetailsCancel;
  /**
   * Two separate nested bindings, one per included progress layout, so each progress view's
   * children are reached apart from the other's.
   */
  public final ViewProgressBinding layoutStatementDetailsProgress;
  public final ViewProgressBinding layoutStatementDetailsOverlaylessProgress;

  private FragmentStatementDetailsBinding(FrameLayout rootView, MaterialToolbar toolbar, SwipeRefreshLayout srlStatementDetails,
      RecyclerView rvStatementDetails, MaterialButton btnStatementDetailsOk, MaterialButton btnStatementDetailsCancel,
      ViewProgressBinding layoutStatementDetailsProgress, ViewProgressBinding layoutStatementDetailsOverlaylessProgress) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.srlStatementDetails = srlStatementDetails;
    this.rvStatementDetails = rvStatementDetails;
    this.btnStatementDetailsOk = btnStatementDetailsOk;
    this.btnStatementDetailsCancel = btnStatementDetailsCancel;
    this.layoutStatementDetailsProgress = layoutStatementDetailsProgress;
    this.layoutStatementDetailsOverlaylessProgress = layoutStatementDetailsOverlaylessProgress;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentStatementDetailsBinding bind(View root) {
    // root must be a FrameLayout, or the cast throws. The toolbar is looked up by the plain id
    // toolbar. Views are found by id and are null when missing. Each progress include is found by
    // its own id and bound on its own with ViewProgressBinding.bind, so the two never share a
    // binding.
    return new FragmentStatementDetailsBinding((FrameLayout) root, root.findViewById(R.id.toolbar),
        root.findViewById(R.id.srlStatementDetails), root.findViewById(R.id.rvStatementDetails),
        root.findViewById(R.id.btnStatementDetailsOk), root.findViewById(R.id.btnStatementDetailsCancel),
        ViewProgressBinding.bind(root.findViewById(R.id.layoutStatementDetailsProgress)),
        ViewProgressBinding.bind(root.findViewById(R.id.layoutStatementDetailsOverlaylessProgress)));
  }
}
