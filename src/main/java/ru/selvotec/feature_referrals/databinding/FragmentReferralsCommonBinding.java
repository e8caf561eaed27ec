// View binding of res/layout/fragment_referrals_common.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_referrals.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import cards.baranka.databinding.ViewProgressBinding;

/**
 * Holds a progress binding and a share button, found under a FrameLayout root.
 */
public final class FragmentReferralsCommonBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final ViewProgressBinding layoutReferralsProgress;
  public final Button btnReferralsCommonShare;

  private FragmentReferralsCommonBinding(FrameLayout root) {
    this.rootView = root;
    // This uses the same progress id, layoutReferralsProgress, as FragmentReferralsBinding.
    this.layoutReferralsProgress = ViewProgressBinding.bind(root.findViewById(R.id.layoutReferralsProgress));
    this.btnReferralsCommonShare = root.findViewById(R.id.btnReferralsCommonShare);
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Throws ClassCastException unless the root is a FrameLayout. Unlike ItemReferralsLineBinding,
   * there is no inflate here, so callers pass a view that is already inflated.
   */
  public static FragmentReferralsCommonBinding bind(View root) {
    return new FragmentReferralsCommonBinding((FrameLayout) root);
  }
}
