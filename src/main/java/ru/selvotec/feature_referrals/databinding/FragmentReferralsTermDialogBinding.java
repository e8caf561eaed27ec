// View binding of res/layout/fragment_referrals_term_dialog.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_referrals.databinding;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * The root is itself the list, so no lookup is made and there is no id to miss.
 */
public final class FragmentReferralsTermDialogBinding implements ViewBinding {
  private final RecyclerView rootView;
  public final RecyclerView rvReferralsTerms;

  private FragmentReferralsTermDialogBinding(RecyclerView root) {
    this.rootView = root;
    // Both fields hold the same RecyclerView. rvReferralsTerms is simply the root.
    this.rvReferralsTerms = root;

  }

  @Override
  public RecyclerView getRoot() {
    return rootView;
  }

  /**
   * The cast fails with ClassCastException unless the root is a RecyclerView.
   */
  public static FragmentReferralsTermDialogBinding bind(View root) {
    return new FragmentReferralsTermDialogBinding((RecyclerView) root);
  }
}
