// View binding of res/layout/fragment_statements.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_statements_impl.databinding;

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
 * Holds the statements layout's views as fields: an included company toolbar, pull-to-refresh
 * wrapper, list, empty-list text and included progress view.
 */
public final class FragmentStatementsBinding implements ViewBinding {
  private final LinearLayout rootView;
  /**
   * A nested binding of the included company toolbar layout, whose own views are reached through
   * it.
   */
  public final CompanyToolbarBinding layoutCompanyChooserToolbar;
  public final SwipeRefreshLayout srlStatements;
  public final RecyclerView rvStatements;
  public final TextView tvStatementsEmpty;
  public final ViewProgressBinding iProgress;

  private FragmentStatementsBinding(LinearLayout rootView, CompanyToolbarBinding layoutCompanyChooserToolbar,
      SwipeRefreshLayout srlStatements, RecyclerView rvStatements, TextView tvStatementsEmpty, ViewProgressBinding iProgress) {
    this.rootView = rootView;
    this.layoutCompanyChooserToolbar = layoutCompanyChooserToolbar;
    this.srlStatements = srlStatements;
    this.rvStatements = rvStatements;
    this.tvStatementsEmpty = tvStatementsEmpty;
    this.iProgress = iProgress;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentStatementsBinding bind(View root) {
    // root must be a LinearLayout, or the cast throws. The two includes are found by id and passed
    // to their own bind methods. The other views are found by id and are null when missing.
    return new FragmentStatementsBinding((LinearLayout) root,
        CompanyToolbarBinding.bind(root.findViewById(R.id.layoutCompanyChooserToolbar)),
        root.findViewById(R.id.srlStatements), root.findViewById(R.id.rvStatements),
        root.findViewById(R.id.tvStatementsEmpty), ViewProgressBinding.bind(root.findViewById(R.id.iProgress)));
  }
}
