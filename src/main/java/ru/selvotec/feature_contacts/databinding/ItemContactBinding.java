// View binding of res/layout/item_contact.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_contacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * The contact row's layout is a single TextView, so the root and the title field are the same
 * view.
 */
public final class ItemContactBinding implements ViewBinding {
  private final TextView rootView;
  public final TextView tvContactTitle;

  private ItemContactBinding(TextView rootView) {
    this.rootView = rootView;
    this.tvContactTitle = rootView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static ItemContactBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating against parent gives the row its layout params without attaching it; it joins
    // parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind throws ClassCastException if the root is not a TextView.
   */
  public static ItemContactBinding bind(View root) {
    return new ItemContactBinding((TextView) root);
  }
}
