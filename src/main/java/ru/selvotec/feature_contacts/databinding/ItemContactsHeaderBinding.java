// View binding of res/layout/item_contacts_header.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_contacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * The header row's layout is a lone TextView, so getRoot and tvContactsHeader return the same
 * view.
 */
public final class ItemContactsHeaderBinding implements ViewBinding {
  private final TextView rootView;
  public final TextView tvContactsHeader;

  private ItemContactsHeaderBinding(TextView rootView) {
    this.rootView = rootView;
    this.tvContactsHeader = rootView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static ItemContactsHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params here but is never attached by the inflater; addView runs
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_contacts_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root that is not a TextView makes this cast throw ClassCastException.
   */
  public static ItemContactsHeaderBinding bind(View root) {
    return new ItemContactsHeaderBinding((TextView) root);
  }
}
