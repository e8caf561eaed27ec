// View binding of res/layout/fragment_agent_agreements.xml, written by hand as the Android build would generate it.
package fs;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;
import widget.LoaderView;

/**
 * Holds the agreements screen's root and its toolbar, list, rejection text, approve button and
 * loader.
 */
public final class FragmentAgentAgreementsBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar toolbar;
  public final RecyclerView rv;
  public final TextView tvRejection;
  public final Button approveButton;
  public final LoaderView loader;

  /**
   * Each child is looked up by id under the root; findViewById gives null for an id the layout
   * lacks, so such a field would be null, not a failure here.
   */
  private FragmentAgentAgreementsBinding(LinearLayout root) {
    this.rootView = root;
    this.toolbar = root.findViewById(R.id.toolbar);
    this.rv = root.findViewById(R.id.rv);
    this.tvRejection = root.findViewById(R.id.tvRejection);
    this.approveButton = root.findViewById(R.id.approveButton);
    this.loader = root.findViewById(R.id.loader);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Nothing is inflated here: root must already be the inflated layout, and the cast throws
   * ClassCastException if it is not a LinearLayout.
   */
  public static FragmentAgentAgreementsBinding bind(View root) {
    return new FragmentAgentAgreementsBinding((LinearLayout) root);
  }
}
