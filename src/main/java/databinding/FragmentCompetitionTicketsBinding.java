// View binding of res/layout/fragment_competition_tickets.xml, written by hand as the Android build would generate it.
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Binds a LinearLayout root holding only a toolbar and a list, both found by id in the
 * constructor. bind casts the root, so a root of another type throws ClassCastException.
 */
public final class FragmentCompetitionTicketsBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar toolbar;
  public final RecyclerView recycler;

  private FragmentCompetitionTicketsBinding(LinearLayout root) {
    this.rootView = root;
    this.toolbar = root.findViewById(R.id.toolbar);
    this.recycler = root.findViewById(R.id.recycler);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Each call creates a new binding and keeps no reference to earlier ones.
   */
  public static FragmentCompetitionTicketsBinding bind(View root) {
    return new FragmentCompetitionTicketsBinding((LinearLayout) root);
  }
}
