// View binding of res/layout/fragment_referrals_lines.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_referrals.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import cards.baranka.databinding.ViewProgressBinding;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds a toolbar, a list and a progress binding, found under a LinearLayout root.
 */
public final class FragmentReferralsLinesBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar tbReferralsLines;
  public final RecyclerView rvReferralsLines;
  public final ViewProgressBinding layoutReferralsLineProgress;

  private FragmentReferralsLinesBinding(LinearLayout root) {
    this.rootView = root;
    this.tbReferralsLines = root.findViewById(R.id.tbReferralsLines);
    this.rvReferralsLines = root.findViewById(R.id.rvReferralsLines);
    // The progress id here is layoutReferralsLineProgress, not the layoutReferralsProgress that
    // the other referral bindings use, so this layout needs that exact id.
    this.layoutReferralsLineProgress = ViewProgressBinding.bind(root.findViewById(R.id.layoutReferralsLineProgress));
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Throws ClassCastException when the root is not a LinearLayout. Views are looked up only once,
   * in the constructor.
   */
  public static FragmentReferralsLinesBinding bind(View root) {
    return new FragmentReferralsLinesBinding((LinearLayout) root);
  }
}
