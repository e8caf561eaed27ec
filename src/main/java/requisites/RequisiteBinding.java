// View binding of res/layout/layout_requisite.xml, written by hand as the Android build would generate it.
package requisites;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * Holds the views of one requisite row. Each is looked up once, so callers read fields instead of
 * searching the tree again.
 */
public final class RequisiteBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageView ivRequisiteIcon;
  public final TextView tvRequisiteTitle;
  public final TextView tvRequisiteDescription;
  public final ImageView ivRequisiteInfo;
  public final TextView tvRequisiteDefault;

  /**
   * Each field is found by id under the root. A view missing from the layout leaves its field
   * null, because findViewById returns null when nothing matches.
   */
  private RequisiteBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.ivRequisiteIcon = rootView.findViewById(R.id.ivRequisiteIcon);
    this.tvRequisiteTitle = rootView.findViewById(R.id.tvRequisiteTitle);
    this.tvRequisiteDescription = rootView.findViewById(R.id.tvRequisiteDescription);
    this.ivRequisiteInfo = rootView.findViewById(R.id.ivRequisiteInfo);
    this.tvRequisiteDefault = rootView.findViewById(R.id.tvRequisiteDefault);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a LinearLayout. Any other view fails the cast with a ClassCastException
   * before any lookup runs.
   */
  public static RequisiteBinding bind(View root) {
    return new RequisiteBinding((LinearLayout) root);
  }
}
