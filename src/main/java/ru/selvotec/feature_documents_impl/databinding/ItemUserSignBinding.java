// View binding of res/layout/item_user_sign.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_documents_impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

public final class ItemUserSignBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView tvUserSignName;
  public final TextView tvUserSignCompany;

  private ItemUserSignBinding(LinearLayout rootView, TextView tvUserSignName, TextView tvUserSignCompany) {
    this.rootView = rootView;
    this.tvUserSignName = tvUserSignName;
    this.tvUserSignCompany = tvUserSignCompany;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemUserSignBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so inflate returns the item's own root rather than the parent,
    // which bind needs to cast to LinearLayout; any attaching is then done by hand.
    View root = inflater.inflate(R.layout.item_user_sign, parent, false);
    // With attachToParent true, parent must not be null, since addView is called on it.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static ItemUserSignBinding bind(View root) {
    // Finds the name and company text views under the item root; a root that is not a LinearLayout
    // throws ClassCastException.
    return new ItemUserSignBinding((LinearLayout) root, root.findViewById(R.id.tvUserSignName), root.findViewById(R.id.tvUserSignCompany));
  }
}
