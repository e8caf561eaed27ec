// View binding of res/layout/item_account.xml, written by hand as the Android build would generate it.
package uibinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * Holds the views of one account row. Each view is looked up once by id, so a reused row needs no
 * further search.
 */
public final class ItemAccountBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageView ivBalanceIcon;
  public final TextView tvName;
  public final TextView tvNomer;
  public final TextView tvBalance;
  public final Button btnFill;

  private ItemAccountBinding(LinearLayout rootView) {
    this.rootView = rootView;
    // findViewById returns null when the layout has no view with that id, and the field then stays
    // null.
    this.ivBalanceIcon = rootView.findViewById(R.id.ivBalanceIcon);
    this.tvName = rootView.findViewById(R.id.tvName);
    this.tvNomer = rootView.findViewById(R.id.tvNomer);
    this.tvBalance = rootView.findViewById(R.id.tvBalance);
    this.btnFill = rootView.findViewById(R.id.btnFill);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be the layout's LinearLayout, or the cast throws ClassCastException.
   */
  public static ItemAccountBinding bind(View root) {
    return new ItemAccountBinding((LinearLayout) root);
  }
}
