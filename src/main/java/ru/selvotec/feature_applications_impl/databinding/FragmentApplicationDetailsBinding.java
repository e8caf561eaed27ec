// View binding of res/layout/fragment_application_details.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_applications_impl.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import requisites.RequisiteBinding;

/**
 * Gives the application details screen typed references to its header, title, amount, the from and
 * to requisite blocks, the receipt block and the annul button; each is looked up once in the
 * constructor, by id, anywhere in the root's subtree.
 */
public final class FragmentApplicationDetailsBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final View vApplicationHeader;
  public final ImageView ivApplicationHeaderStatus;
  public final TextView tvApplicationHeaderDate;
  public final ImageButton ibApplicationHeaderClose;
  public final TextView tvApplicationTitle;
  public final TextView tvApplicationAmount;
  public final TextView tvApplicationAdditionalInfoDescription;
  public final View viewApplicationDetailsDivider2;
  public final TextView tvApplicationDetailsTitleFrom;
  /**
   * This is a nested binding rather than a view: the included requisite layout is wrapped by
   * RequisiteBinding.bind, so its own children are reached through this field.
   */
  public final RequisiteBinding layoutApplicationDetailsRequisiteFrom;
  public final TextView tvApplicationDetailsTitleTo;
  public final RequisiteBinding layoutApplicationDetailsRequisiteTo;
  /**
   * A nested binding of the included receipt layout, through which the receipt's status text is
   * reached.
   */
  public final LayoutApplicationDetailsReceiptBinding layoutApplicationDetailsReceipt;
  public final Button btnApplicationDetailsAnnulReceipt;
  public final ProgressBar pbApplicationDetails;

  private FragmentApplicationDetailsBinding(LinearLayout root) {
    this.rootView = root;
    // findViewById returns null for an id that is not in the inflated layout, and the plain fields
    // keep that null; the included blocks instead pass whatever they find to their own bind
    // methods.
    this.vApplicationHeader = root.findViewById(R.id.vApplicationHeader);
    this.ivApplicationHeaderStatus = root.findViewById(R.id.ivApplicationHeaderStatus);
    this.tvApplicationHeaderDate = root.findViewById(R.id.tvApplicationHeaderDate);
    this.ibApplicationHeaderClose = root.findViewById(R.id.ibApplicationHeaderClose);
    this.tvApplicationTitle = root.findViewById(R.id.tvApplicationTitle);
    this.tvApplicationAmount = root.findViewById(R.id.tvApplicationAmount);
    this.tvApplicationAdditionalInfoDescription = root.findViewById(R.id.tvApplicationAdditionalInfoDescription);
    this.viewApplicationDetailsDivider2 = root.findViewById(R.id.viewApplicationDetailsDivider2);
    this.tvApplicationDetailsTitleFrom = root.findViewById(R.id.tvApplicationDetailsTitleFrom);
    this.layoutApplicationDetailsRequisiteFrom = RequisiteBinding.bind(root.findViewById(R.id.layoutApplicationDetailsRequisiteFrom));
    this.tvApplicationDetailsTitleTo = root.findViewById(R.id.tvApplicationDetailsTitleTo);
    this.layoutApplicationDetailsRequisiteTo = RequisiteBinding.bind(root.findViewById(R.id.layoutApplicationDetailsRequisiteTo));
    // The receipt block's bind casts the view it gets to LinearLayout, so the included layout's
    // root must be one.
    this.layoutApplicationDetailsReceipt = LayoutApplicationDetailsReceiptBinding.bind(root.findViewById(R.id.layoutApplicationDetailsReceipt));
    this.btnApplicationDetailsAnnulReceipt = root.findViewById(R.id.btnApplicationDetailsAnnulReceipt);
    this.pbApplicationDetails = root.findViewById(R.id.pbApplicationDetails);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentApplicationDetailsBinding bind(View root) {
    // Only wraps an already inflated view; a root that is not a LinearLayout fails the cast with
    // ClassCastException.
    return new FragmentApplicationDetailsBinding((LinearLayout) root);
  }
}
