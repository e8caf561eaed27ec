// View binding of res/layout/item_referrals_line.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_referrals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * Binds the title and text views of item_referrals_line under a LinearLayout root.
 */
public final class ItemReferralsLineBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView title;
  public final TextView text;

  private ItemReferralsLineBinding(LinearLayout root) {
    this.rootView = root;
    this.title = root.findViewById(R.id.title);
    this.text = root.findViewById(R.id.text);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemReferralsLineBinding bind(View root) {
    return new ItemReferralsLineBinding((LinearLayout) root);
  }

  /**
   * The layout is inflated with attachToRoot false, and the view is added by hand when asked.
   * LayoutInflater returns the parent when it attaches, so this keeps bind receiving the item's
   * own root.
   */
  public static ItemReferralsLineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_referrals_line, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }
}
