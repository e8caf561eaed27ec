// View binding of res/layout/fragment_referrals_invitees_filter.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_referrals.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * Holds a radio group, three status options and the apply and reset buttons, found under a
 * LinearLayout root.
 */
public final class FragmentReferralsInviteesFilterBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final RadioGroup rgReferralsInviteesFilter;
  /**
   * The three options are kept as separate fields. This binding stores no checked state, so the
   * current choice is read from the views themselves.
   */
  public final RadioButton rbReferralsInviteesFilterComplete;
  public final RadioButton rbReferralsInviteesFilterNotComplete;
  public final RadioButton rbReferralsInviteesFilterInProgress;
  public final Button btnReferralsInviteesFilterApply;
  public final Button btnReferralsInviteesFilterReset;

  /**
   * Each lookup runs once, here. A missing id leaves its field null rather than failing at bind
   * time.
   */
  private FragmentReferralsInviteesFilterBinding(LinearLayout root) {
    this.rootView = root;
    this.rgReferralsInviteesFilter = root.findViewById(R.id.rgReferralsInviteesFilter);
    this.rbReferralsInviteesFilterComplete = root.findViewById(R.id.rbReferralsInviteesFilterComplete);
    this.rbReferralsInviteesFilterNotComplete = root.findViewById(R.id.rbReferralsInviteesFilterNotComplete);
    this.rbReferralsInviteesFilterInProgress = root.findViewById(R.id.rbReferralsInviteesFilterInProgress);
    this.btnReferralsInviteesFilterApply = root.findViewById(R.id.btnReferralsInviteesFilterApply);
    this.btnReferralsInviteesFilterReset = root.findViewById(R.id.btnReferralsInviteesFilterReset);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The cast fails with ClassCastException when the root is not a LinearLayout.
   */
  public static FragmentReferralsInviteesFilterBinding bind(View root) {
    return new FragmentReferralsInviteesFilterBinding((LinearLayout) root);
  }
}
