// View binding of res/layout/item_agreement_wallet2.xml, written by hand as the Android build would generate it.
package ru.zalsavel.feature_agreements_impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * The agreement row is a single TextView, which is also the root, so no child lookups are needed.
 */
public final class ItemAgreementBinding implements ViewBinding {
  private final TextView rootView;

  private ItemAgreementBinding(TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  /**
   * Inflates with attach false so that parent only supplies the layout params, then adds the row
   * itself when asked; parent must be non-null in that case.
   */
  public static ItemAgreementBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_agreement_wallet2, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static ItemAgreementBinding bind(View root) {
    return new ItemAgreementBinding((TextView) root);
  }
}
