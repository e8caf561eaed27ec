// View binding of res/layout/fragment_agent_agreements_signing.xml, written by hand as the Android build would generate it.
package fs;

import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;
import widget.LoaderView;

/**
 * Holds the signing screen's root and its toolbar, document list, new-documents block and loader.
 */
public final class FragmentAgentAgreementsSigningBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar toolbar;
  public final RecyclerView rv;
  public final View newDocumentsLayout;
  public final LoaderView loader;

  /**
   * Children are found by id under the root; an id missing from the layout would leave its field
   * null.
   */
  private FragmentAgentAgreementsSigningBinding(LinearLayout root) {
    this.rootView = root;
    this.toolbar = root.findViewById(R.id.toolbar);
    this.rv = root.findViewById(R.id.rv);
    this.newDocumentsLayout = root.findViewById(R.id.newDocumentsLayout);
    this.loader = root.findViewById(R.id.loader);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Takes an already inflated view; the cast requires that view to be a LinearLayout, otherwise it
   * throws.
   */
  public static FragmentAgentAgreementsSigningBinding bind(View root) {
    return new FragmentAgentAgreementsSigningBinding((LinearLayout) root);
  }
}
