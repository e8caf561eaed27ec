// View binding of res/layout/item_profile_info_row_wallet2.xml, written by hand as the Android build would generate it.
package ru.zalsavel.feature_profile_impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * Binding for one profile detail row. Only the value text is kept, because the row's label is not
 * read from code.
 */
public final class ItemProfileInfoRowBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView tvValue;

  private ItemProfileInfoRowBinding(LinearLayout rootView, TextView tvValue) {
    this.rootView = rootView;
    this.tvValue = tvValue;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemProfileInfoRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view by hand on the next line keeps parent's layout params
    // while letting the caller choose attachment. A null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.item_profile_info_row_wallet2, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static ItemProfileInfoRowBinding bind(View root) {
    // Casts the root to LinearLayout and looks up tvValue. An absent id gives a null field.
    return new ItemProfileInfoRowBinding((LinearLayout) root, root.findViewById(R.id.tvValue));
  }
}
