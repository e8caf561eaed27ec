// View binding of res/layout/layout_application_details_receipt.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_applications_impl.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * Binds the receipt block included in the application details layout; its single reference is the
 * receipt's status text.
 */
public final class LayoutApplicationDetailsReceiptBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView tvReceiptStatus;

  private LayoutApplicationDetailsReceiptBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.tvReceiptStatus = rootView.findViewById(R.id.tvReceiptStatus);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutApplicationDetailsReceiptBinding bind(View root) {
    // Called by the details binding with the view found under the include's id; that view must be
    // a LinearLayout, or the cast throws.
    return new LayoutApplicationDetailsReceiptBinding((LinearLayout) root);
  }
}
