// View binding of res/layout/fragment_competition_awaiting_results.xml, written by hand as the Android build would generate it.
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Binds a LinearLayout root with a toolbar and two buttons, an OK button and a tickets button,
 * each found by id once in the constructor.
 */
public final class FragmentCompetitionAwaitingResultsBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar toolbar;
  public final Button btnCompetitionAwaitingResultsOk;
  public final Button btnCompetitionAwaitingResultsTickets;

  private FragmentCompetitionAwaitingResultsBinding(LinearLayout root) {
    this.rootView = root;
    this.toolbar = root.findViewById(R.id.toolbar);
    this.btnCompetitionAwaitingResultsOk = root.findViewById(R.id.btnCompetitionAwaitingResultsOk);
    this.btnCompetitionAwaitingResultsTickets = root.findViewById(R.id.btnCompetitionAwaitingResultsTickets);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * bind wraps a view that is already inflated and inflates nothing itself. A root of another type
   * throws ClassCastException, and an id missing from the layout leaves its field null.
   */
  public static FragmentCompetitionAwaitingResultsBinding bind(View root) {
    return new FragmentCompetitionAwaitingResultsBinding((LinearLayout) root);
  }
}
