// View binding of res/layout/item_profile_header_wallet2.xml, written by hand as the Android build would generate it.
package ru.zalsavel.feature_profile_impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * Binding for the profile list's header row, whose only child used is the name text.
 */
public final class ItemProfileHeaderBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView tvName;

  private ItemProfileHeaderBinding(LinearLayout rootView, TextView tvName) {
    this.rootView = rootView;
    this.tvName = tvName;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemProfileHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent supplies layout params without adding the
    // view. The next line adds it only when asked, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_profile_header_wallet2, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static ItemProfileHeaderBinding bind(View root) {
    // The root must be a LinearLayout or the cast throws. A missing tvName id leaves the field
    // null.
    return new ItemProfileHeaderBinding((LinearLayout) root, root.findViewById(R.id.tvName));
  }
}
