// View binding of res/layout/fragment_requiste_info.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_requisites_impl.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

public final class FragmentRequisteInfoBinding implements ViewBinding {
  private final LinearLayout rootView;
  /**
   * Apart from the bank name, each piece of the layout comes as a title view and a value view:
   * account, Tin, name and comment.
   */
  public final TextView tvRequisiteInfoBankName;
  public final TextView tvRequisiteInfoBankAccountTitle;
  public final TextView tvRequisiteInfoBankAccountValue;
  public final TextView tvRequisiteInfoTinTitle;
  public final TextView tvRequisiteInfoTinValue;
  public final TextView tvRequisiteInfoNameTitle;
  public final TextView tvRequisiteInfoNameValue;
  public final TextView tvRequisiteInfoCommentTitle;
  public final TextView tvRequisiteInfoCommentValue;

  /**
   * Only bind calls this constructor. The nine text views are each looked up once under the root
   * and kept in final fields, and any id missing from the layout leaves its field null.
   */
  private FragmentRequisteInfoBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.tvRequisiteInfoBankName = rootView.findViewById(R.id.tvRequisiteInfoBankName);
    this.tvRequisiteInfoBankAccountTitle = rootView.findViewById(R.id.tvRequisiteInfoBankAccountTitle);
    this.tvRequisiteInfoBankAccountValue = rootView.findViewById(R.id.tvRequisiteInfoBankAccountValue);
    this.tvRequisiteInfoTinTitle = rootView.findViewById(R.id.tvRequisiteInfoTinTitle);
    this.tvRequisiteInfoTinValue = rootView.findViewById(R.id.tvRequisiteInfoTinValue);
    this.tvRequisiteInfoNameTitle = rootView.findViewById(R.id.tvRequisiteInfoNameTitle);
    this.tvRequisiteInfoNameValue = rootView.findViewById(R.id.tvRequisiteInfoNameValue);
    this.tvRequisiteInfoCommentTitle = rootView.findViewById(R.id.tvRequisiteInfoCommentTitle);
    this.tvRequisiteInfoCommentValue = rootView.findViewById(R.id.tvRequisiteInfoCommentValue);
  }

  @Override
  public LinearLayout getRoot() {
    // Returns the view that was given to bind.
    return rootView;
  }

  /**
   * The view must be the layout's LinearLayout root, and its text views are found under it; any
   * other type fails the cast.
   */
  public static FragmentRequisteInfoBinding bind(View root) {
    return new FragmentRequisteInfoBinding((LinearLayout) root);
  }
}
