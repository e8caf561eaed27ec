// View binding of res/layout/fragment_create_statement.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_statements_impl.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import cards.baranka.databinding.ViewProgressBinding;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the create-statement layout's toolbar, pull-to-refresh wrapper, list, button and included
 * progress view as fields.
 */
public final class FragmentCreateStatementBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final Toolbar tCreateStatement;
  public final SwipeRefreshLayout srlCreateStatement;
  public final RecyclerView rvCreateStatement;
  public final MaterialButton btnCreateStatement;
  /**
   * A nested binding of the included progress layout, through which its own children are reached.
   */
  public final ViewProgressBinding iProgress;

  private FragmentCreateStatementBinding(LinearLayout rootView, Toolbar tCreateStatement, SwipeRefreshLayout srlCreateStatement,
      RecyclerView rvCreateStatement, MaterialButton btnCreateStatement, ViewProgressBinding iProgress) {
    this.rootView = rootView;
    this.tCreateStatement = tCreateStatement;
    this.srlCreateStatement = srlCreateStatement;
    this.rvCreateStatement = rvCreateStatement;
    this.btnCreateStatement = btnCreateStatement;
    this.iProgress = iProgress;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentCreateStatementBinding bind(View root) {
    // root must be a LinearLayout. Plain views are found by id and stay null when an id is not
    // found. The progress include is found by id and then passed to ViewProgressBinding.bind,
    // which receives null if that id is not found.
    return new FragmentCreateStatementBinding((LinearLayout) root, root.findViewById(R.id.tCreateStatement),
        root.findViewById(R.id.srlCreateStatement), root.findViewById(R.id.rvCreateStatement),
        root.findViewById(R.id.btnCreateStatement), ViewProgressBinding.bind(root.findViewById(R.id.iProgress)));
  }
}
