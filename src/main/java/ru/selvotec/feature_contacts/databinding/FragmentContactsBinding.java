// View binding of res/layout/fragment_contacts.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_contacts.databinding;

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
 * Holds the contacts screen's views, each looked up once from an inflated root whose top view must
 * be a LinearLayout.
 */
public final class FragmentContactsBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final Toolbar tbContacts;
  public final SwipeRefreshLayout srlContacts;
  public final RecyclerView rvContacts;
  public final TextView tvContactsError;
  /**
   * The progress block is an included layout, so it gets a binding of its own that wraps the view
   * found under that id.
   */
  public final ViewProgressBinding layoutContactsProgress;

  private FragmentContactsBinding(LinearLayout rootView, Toolbar tbContacts, SwipeRefreshLayout srlContacts,
      RecyclerView rvContacts, TextView tvContactsError, ViewProgressBinding layoutContactsProgress) {
    this.rootView = rootView;
    this.tbContacts = tbContacts;
    this.srlContacts = srlContacts;
    this.rvContacts = rvContacts;
    this.tvContactsError = tvContactsError;
    this.layoutContactsProgress = layoutContactsProgress;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The cast throws ClassCastException for any other root type. findViewById returns null for an
   * id the layout lacks, and that null stays in the public field, except the progress id, whose
   * result goes straight into ViewProgressBinding.bind.
   */
  public static FragmentContactsBinding bind(View root) {
    return new FragmentContactsBinding((LinearLayout) root, root.findViewById(R.id.tbContacts),
        root.findViewById(R.id.srlContacts), root.findViewById(R.id.rvContacts), root.findViewById(R.id.tvContactsError),
        ViewProgressBinding.bind(root.findViewById(R.id.layoutContactsProgress)));
  }
}
