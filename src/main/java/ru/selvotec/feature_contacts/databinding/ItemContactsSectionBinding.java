// View binding of res/layout/item_contacts_section.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_contacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * The section row is one TextView, so the root and tvContactsSection name the same view.
 */
public final class ItemContactsSectionBinding implements ViewBinding {
  private final TextView rootView;
  public final TextView tvContactsSection;

  private ItemContactsSectionBinding(TextView rootView) {
    this.rootView = rootView;
    this.tvContactsSection = rootView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static ItemContactsSectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only for its layout params; the row is added to parent just when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_contacts_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * This cast throws ClassCastException when the layout's root is not a TextView.
   */
  public static ItemContactsSectionBinding bind(View root) {
    return new ItemContactsSectionBinding((TextView) root);
  }
}
