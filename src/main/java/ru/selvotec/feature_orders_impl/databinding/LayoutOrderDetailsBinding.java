// View binding of res/layout/layout_order_details.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_orders_impl.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * Binds a NestedScrollView root whose six TextViews OrderDetailsCommon.render fills: profession,
 * status, time, address, cost and requirements. The scroll root lets long requirements text scroll
 * inside the sheet.
 */
public final class LayoutOrderDetailsBinding implements ViewBinding {
  private final NestedScrollView rootView;
  public final TextView tvOrderDetailsProfession;
  /**
   * render hides this row when the status text is empty, which is the case for an order without
   * the user's bid.
   */
  public final TextView tvOrderDetailsStatus;
  public final TextView tvOrderDetailsTime;
  public final TextView tvOrderDetailsAddress;
  public final TextView tvOrderDetailsCost;
  /**
   * render also hides this row when the requirements text is empty.
   */
  public final TextView tvOrderDetailsRequirements;

  private LayoutOrderDetailsBinding(NestedScrollView rootView, TextView tvOrderDetailsProfession, TextView tvOrderDetailsStatus,
      TextView tvOrderDetailsTime, TextView tvOrderDetailsAddress, TextView tvOrderDetailsCost, TextView tvOrderDetailsRequirements) {
    this.rootView = rootView;
    this.tvOrderDetailsProfession = tvOrderDetailsProfession;
    this.tvOrderDetailsStatus = tvOrderDetailsStatus;
    this.tvOrderDetailsTime = tvOrderDetailsTime;
    this.tvOrderDetailsAddress = tvOrderDetailsAddress;
    this.tvOrderDetailsCost = tvOrderDetailsCost;
    this.tvOrderDetailsRequirements = tvOrderDetailsRequirements;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  public static LayoutOrderDetailsBinding bind(View root) {
    // Six TextView lookups, all of one type, so the constructor order alone decides which field
    // gets which id. A missing id leaves its field null, and render would then throw on it.
    return new LayoutOrderDetailsBinding((NestedScrollView) root, root.findViewById(R.id.tvOrderDetailsProfession),
        root.findViewById(R.id.tvOrderDetailsStatus), root.findViewById(R.id.tvOrderDetailsTime), root.findViewById(R.id.tvOrderDetailsAddress),
        root.findViewById(R.id.tvOrderDetailsCost), root.findViewById(R.id.tvOrderDetailsRequirements));
  }
}
