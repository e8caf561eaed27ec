// View binding of res/layout/fragment_email_editing_wallet2.xml, written by hand as the Android build would generate
// it.
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds the root LinearLayout and the toolbar, email field and OK button of the email-editing
 * layout; all four are set once in the constructor and never reassigned.
 */
public final class FragmentEmailEditingBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar toolbar;
  public final EditText email;
  public final Button btnOk;

  private FragmentEmailEditingBinding(LinearLayout rootView, MaterialToolbar toolbar, EditText email, Button btnOk) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.email = email;
    this.btnOk = btnOk;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentEmailEditingBinding bind(View root) {
    // The cast throws ClassCastException if the root is not a LinearLayout. Each child comes from
    // findViewById, which returns null when the id is absent from this view tree, and nothing here
    // rejects a null field.
    return new FragmentEmailEditingBinding((LinearLayout) root, root.findViewById(R.id.toolbar),
        root.findViewById(R.id.email), root.findViewById(R.id.btnOk));
  }
}
