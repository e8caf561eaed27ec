// View binding of res/layout/item_company_wallet2.xml, written by hand as the Android build would generate it.
package ru.zalsavel.feature_companies_impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * One company row: its root and its title text.
 */
public final class ItemCompanyBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView title;

  private ItemCompanyBinding(LinearLayout rootView, TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With attachToParent false, LayoutInflater.inflate returns the item's own root; with true it
   * returns parent, and bind then casts that parent to LinearLayout.
   */
  public static ItemCompanyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_company_wallet2, parent, attachToParent);
    return bind(root);
  }

  /**
   * A root that is not a LinearLayout throws ClassCastException; a missing title id leaves title
   * null.
   */
  public static ItemCompanyBinding bind(View root) {
    return new ItemCompanyBinding((LinearLayout) root, root.findViewById(R.id.title));
  }
}
