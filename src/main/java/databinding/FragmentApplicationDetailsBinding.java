// View binding of res/layout/fragment_application_details_wallet2.xml, written by hand as the Android build would generate it.
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import uibinding.ItemAccountBinding;

/**
 * Holds direct references to the views of one inflated layout: the close button, the icon and its
 * background, date, type, sum, the debit and credit account rows, a linked-info block and an
 * order-details link. Each view is looked up once, so callers avoid repeated findViewById.
 */
public final class FragmentApplicationDetailsBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageView ivClose;
  public final View bgIcon;
  public final ImageView ivIcon;
  public final TextView tvDate;
  public final TextView tvType;
  public final TextView tvSum;
  public final View separator;
  public final TextView tvOperationInfo;
  public final TextView mtvDebitFrom;
  /**
   * debitFrom and creditTo are two nested bindings over the same account row layout, told apart
   * only by their container ids.
   */
  public final ItemAccountBinding debitFrom;
  public final TextView mtvCreditTo;
  public final ItemAccountBinding creditTo;
  public final ItemLinkedInfoBinding linkedInfo;
  public final TextView tvViewOrderDetails;

  /**
   * findViewById searches the whole tree under root and returns null for an id the layout lacks. A
   * plain view field then stays null without any error here.
   */
  private FragmentApplicationDetailsBinding(LinearLayout root) {
    this.rootView = root;
    this.ivClose = root.findViewById(R.id.ivClose);
    this.bgIcon = root.findViewById(R.id.bgIcon);
    this.ivIcon = root.findViewById(R.id.ivIcon);
    this.tvDate = root.findViewById(R.id.tvDate);
    this.tvType = root.findViewById(R.id.tvType);
    this.tvSum = root.findViewById(R.id.tvSum);
    this.separator = root.findViewById(R.id.separator);
    this.tvOperationInfo = root.findViewById(R.id.tvOperationInfo);
    this.mtvDebitFrom = root.findViewById(R.id.mtvDebitFrom);
    this.debitFrom = ItemAccountBinding.bind(root.findViewById(R.id.debitFrom));
    this.mtvCreditTo = root.findViewById(R.id.mtvCreditTo);
    this.creditTo = ItemAccountBinding.bind(root.findViewById(R.id.creditTo));
    this.linkedInfo = ItemLinkedInfoBinding.bind(root.findViewById(R.id.linkedInfo));
    this.tvViewOrderDetails = root.findViewById(R.id.tvViewOrderDetails);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A root that is not a LinearLayout throws ClassCastException.
   */
  public static FragmentApplicationDetailsBinding bind(View root) {
    return new FragmentApplicationDetailsBinding((LinearLayout) root);
  }
}
