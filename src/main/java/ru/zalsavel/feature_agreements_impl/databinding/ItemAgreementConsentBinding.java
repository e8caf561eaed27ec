// View binding of res/layout/item_agreement_consent_wallet2.xml, written by hand as the Android build would
// generate it.
package ru.zalsavel.feature_agreements_impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * Gives a consent row's checkbox and link text as fields over its LinearLayout root.
 */
public final class ItemAgreementConsentBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final CheckBox checkbox;
  public final TextView textLink;

  private ItemAgreementConsentBinding(LinearLayout rootView, CheckBox checkbox, TextView textLink) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.textLink = textLink;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passing parent with attach false applies its layout params without attaching. addView runs
   * only when attachToParent is true, and then parent must not be null.
   */
  public static ItemAgreementConsentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_agreement_consent_wallet2, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * The root cast throws unless the row's root is a LinearLayout; a missing checkbox or textLink
   * id leaves that field null.
   */
  public static ItemAgreementConsentBinding bind(View root) {
    return new ItemAgreementConsentBinding((LinearLayout) root, root.findViewById(R.id.checkbox),
        root.findViewById(R.id.textLink));
  }
}
