// View binding of res/layout/fragment_statement_attachments.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_statements_impl.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import cards.baranka.databinding.ViewProgressBinding;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds the attachments layout's toolbar, pull-to-refresh wrapper, list and included progress view
 * as fields, rooted in a FrameLayout.
 */
public final class FragmentStatementAttachmentsBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final MaterialToolbar tStatementAttachments;
  public final SwipeRefreshLayout srlStatementAttachments;
  public final RecyclerView rvStatementAttachments;
  /**
   * A nested binding of the included progress layout, through which its children are reached.
   */
  public final ViewProgressBinding layoutStatementAttachmentsProgress;

  private FragmentStatementAttachmentsBinding(FrameLayout rootView, MaterialToolbar tStatementAttachments,
      SwipeRefreshLayout srlStatementAttachments, RecyclerView rvStatementAttachments, ViewProgressBinding layoutStatementAttachmentsProgress) {
    this.rootView = rootView;
    this.tStatementAttachments = tStatementAttachments;
    this.srlStatementAttachments = srlStatementAttachments;
    this.rvStatementAttachments = rvStatementAttachments;
    this.layoutStatementAttachmentsProgress = layoutStatementAttachmentsProgress;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentStatementAttachmentsBinding bind(View root) {
    // root must be a FrameLayout, or the cast throws. The toolbar, refresh wrapper and list are
    // found by id and are null when missing. The progress include is found by its id and handed to
    // ViewProgressBinding.bind.
    return new FragmentStatementAttachmentsBinding((FrameLayout) root, root.findViewById(R.id.tStatementAttachments),
        root.findViewById(R.id.srlStatementAttachments), root.findViewById(R.id.rvStatementAttachments),
        ViewProgressBinding.bind(root.findViewById(R.id.layoutStatementAttachmentsProgress)));
  }
}
