// View binding of res/layout/fragment_statement_rejection.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_statements_impl.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the rejection layout's toolbar, reason input and send button as fields, rooted in a
 * LinearLayout.
 */
public final class FragmentStatementRejectionBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar toolbar;
  /**
   * The text input layout and the edit field inside it are kept as two fields: one is the wrapper
   * and one is the text entry.
   */
  public final TextInputLayout tilStatementRejectionReason;
  public final TextInputEditText etStatementRejectionReason;
  public final MaterialButton btnStatementRejection;

  private FragmentStatementRejectionBinding(LinearLayout rootView, MaterialToolbar toolbar, TextInputLayout tilStatementRejectionReason,
      TextInputEditText etStatementRejectionReason, MaterialButton btnStatementRejection) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tilStatementRejectionReason = tilStatementRejectionReason;
    this.etStatementRejectionReason = etStatementRejectionReason;
    this.btnStatementRejection = btnStatementRejection;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentStatementRejectionBinding bind(View root) {
    // root must be a LinearLayout, or the cast throws. Each view is found by id under root and is
    // null when its id is not found.
    return new FragmentStatementRejectionBinding((LinearLayout) root, root.findViewById(R.id.toolbar),
        root.findViewById(R.id.tilStatementRejectionReason), root.findViewById(R.id.etStatementRejectionReason),
        root.findViewById(R.id.btnStatementRejection));
  }
}
