// View binding of res/layout/item_withdrawal_condition.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_withdrawal_impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

public final class ItemWithdrawalConditionBinding implements ViewBinding {
  private final TextView rootView;
  public final TextView tvWithdrawalCondition;

  private ItemWithdrawalConditionBinding(TextView rootView) {
    this.rootView = rootView;
    // The layout's root is the text view itself, so both fields hold the same view.
    this.tvWithdrawalCondition = rootView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static ItemWithdrawalConditionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still applies the parent's layout params but makes inflate
    // return the item rather than the parent, so the cast below works. The view is then added by
    // hand only when asked.
    View root = inflater.inflate(R.layout.item_withdrawal_condition, parent, false);
    if (attachToParent) parent.addView(root);
    return new ItemWithdrawalConditionBinding((TextView) root);
  }
}
