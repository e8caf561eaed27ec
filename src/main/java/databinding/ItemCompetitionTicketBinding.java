// View binding of res/layout/item_competition_ticket.xml, written by hand as the Android build would generate it.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

public final class ItemCompetitionTicketBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView tvNumber;

  /**
   * The tvNumber lookup runs once, here, in the constructor, so both bind and inflate resolve it
   * the same way; a missing id leaves tvNumber null.
   */
  private ItemCompetitionTicketBinding(LinearLayout root) {
    this.rootView = root;
    this.tvNumber = root.findViewById(R.id.tvNumber);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemCompetitionTicketBinding bind(View root) {
    return new ItemCompetitionTicketBinding((LinearLayout) root);
  }

  public static ItemCompetitionTicketBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The row is inflated against the parent for its layout params, added by hand only when
    // attachToParent is true, then passed through bind, which casts the root to LinearLayout.
    View root = inflater.inflate(R.layout.item_competition_ticket, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }
}
