// View binding of res/layout/fragment_bottom_menu.xml, written by hand as the Android build would generate it.
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * Binds a bottom menu made of a title and a list under a LinearLayout root.
 */
public final class FragmentBottomMenuBinding implements ViewBinding {
  private final LinearLayout rootView;
  /**
   * The field names differ from the layout ids: titleView is R.id.tvBottomMenuTitle and
   * recyclerView is R.id.rvBottomMenu, so those ids must stay in the layout.
   */
  public final TextView titleView;
  public final RecyclerView recyclerView;

  private FragmentBottomMenuBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.titleView = rootView.findViewById(R.id.tvBottomMenuTitle);
    this.recyclerView = rootView.findViewById(R.id.rvBottomMenu);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentBottomMenuBinding bind(View root) {
    return new FragmentBottomMenuBinding((LinearLayout) root);
  }
}
