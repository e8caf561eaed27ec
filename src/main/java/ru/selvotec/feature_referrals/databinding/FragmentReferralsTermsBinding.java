// View binding of res/layout/fragment_referrals_terms.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_referrals.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds a toolbar and a list, found under a LinearLayout root.
 */
public final class FragmentReferralsTermsBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar tbReferralsCommon;
  public final RecyclerView rvReferralsTerms;

  private FragmentReferralsTermsBinding(LinearLayout root) {
    this.rootView = root;
    this.tbReferralsCommon = root.findViewById(R.id.tbReferralsCommon);
    // This field is found by id, while the dialog binding's field of the same name is its root.
    this.rvReferralsTerms = root.findViewById(R.id.rvReferralsTerms);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Throws ClassCastException when the root is not a LinearLayout.
   */
  public static FragmentReferralsTermsBinding bind(View root) {
    return new FragmentReferralsTermsBinding((LinearLayout) root);
  }
}
