// View binding of res/layout/fragment_withdrawal_condition.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_withdrawal_impl.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

public final class FragmentWithdrawalConditionBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final RecyclerView rvWithdrawalCondition;

  private FragmentWithdrawalConditionBinding(LinearLayout rootView) {
    this.rootView = rootView;
    // Looks the list up once at bind time. findViewById gives null when the layout has no such id,
    // and the field keeps that value.
    this.rvWithdrawalCondition = rootView.findViewById(R.id.rvWithdrawalCondition);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentWithdrawalConditionBinding bind(View root) {
    // The cast needs the layout's root to be a LinearLayout; any other root makes bind throw
    // ClassCastException.
    return new FragmentWithdrawalConditionBinding((LinearLayout) root);
  }
}
