// View binding of res/layout/fragment_competition.xml, written by hand as the Android build would generate it.
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Binds a LinearLayout root with a toolbar, a swipe-refresh container and three buttons: exchange,
 * tickets and conditions.
 */
public final class FragmentCompetitionBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar toolbar;
  public final SwipeRefreshLayout swipeRefresh;
  public final Button exchangeButton;
  public final Button btnCompetitionTickets;
  public final Button btnCompetitionConditions;

  /**
   * Each view is searched in the whole tree under root, so buttons inside the refresh container
   * are found too. An id absent from the layout leaves its field null.
   */
  private FragmentCompetitionBinding(LinearLayout root) {
    this.rootView = root;
    this.toolbar = root.findViewById(R.id.toolbar);
    this.swipeRefresh = root.findViewById(R.id.swipeRefresh);
    this.exchangeButton = root.findViewById(R.id.exchangeButton);
    this.btnCompetitionTickets = root.findViewById(R.id.btnCompetitionTickets);
    this.btnCompetitionConditions = root.findViewById(R.id.btnCompetitionConditions);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A root that is not a LinearLayout throws ClassCastException.
   */
  public static FragmentCompetitionBinding bind(View root) {
    return new FragmentCompetitionBinding((LinearLayout) root);
  }
}
