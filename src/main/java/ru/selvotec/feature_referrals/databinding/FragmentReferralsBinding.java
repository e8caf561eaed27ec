// View binding of res/layout/fragment_referrals.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_referrals.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import cards.baranka.databinding.ViewProgressBinding;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds a toolbar, a swipe refresh, a list and a progress binding, each found once under a
 * LinearLayout root.
 */
public final class FragmentReferralsBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar tbReferrals;
  public final SwipeRefreshLayout srReferrals;
  public final RecyclerView rvReferrals;
  public final ViewProgressBinding layoutReferralsProgress;

  private FragmentReferralsBinding(LinearLayout root) {
    this.rootView = root;
    // findViewById returns null for an id that is missing from the inflated layout, so these
    // fields can be null.
    this.tbReferrals = root.findViewById(R.id.tbReferrals);
    this.srReferrals = root.findViewById(R.id.srReferrals);
    this.rvReferrals = root.findViewById(R.id.rvReferrals);
    // The progress view is wrapped in its own binding instead of being kept as a plain view.
    this.layoutReferralsProgress = ViewProgressBinding.bind(root.findViewById(R.id.layoutReferralsProgress));
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The cast throws ClassCastException when the root is not a LinearLayout, for example when the
   * top view is a FrameLayout.
   */
  public static FragmentReferralsBinding bind(View root) {
    return new FragmentReferralsBinding((LinearLayout) root);
  }
}
