// View binding of res/layout/item_competition_tickets_header.xml, written by hand as the Android build would generate it.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

public final class ItemCompetitionTicketsHeaderBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView tvTitle;

  /**
   * Unlike bindings that take their views as arguments, this constructor finds tvTitle itself
   * under the given root, so a root without that id yields a null field rather than an error.
   */
  private ItemCompetitionTicketsHeaderBinding(LinearLayout root) {
    this.rootView = root;
    this.tvTitle = root.findViewById(R.id.tvTitle);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemCompetitionTicketsHeaderBinding bind(View root) {
    return new ItemCompetitionTicketsHeaderBinding((LinearLayout) root);
  }

  public static ItemCompetitionTicketsHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The header is inflated with the parent's layout params but not attached. It joins the parent
    // only when attachToParent is true, which needs a non-null parent, and bind then wraps it.
    View root = inflater.inflate(R.layout.item_competition_tickets_header, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }
}
