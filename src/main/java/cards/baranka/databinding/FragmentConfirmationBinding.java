// View binding of res/layout/fragment_confirmation.xml, written by hand as the Android build would generate it.
package cards.baranka.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Gives a screen the views of the confirmation layout as fields. bind takes the inflated root,
 * which must be a LinearLayout, and looks each view up by id once, so callers reach them without
 * searching again.
 */
public final class FragmentConfirmationBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar toolbar;
  public final TextView tvOtpTitle;
  public final TextInputEditText etOtpCode;
  public final TextView tvOtpError;
  public final MaterialButton btnOtpResend;
  /**
   * btnOtpDeliveryHelp is the one view this binding holds beyond those of FragmentOtpBinding.
   */
  public final MaterialButton btnOtpDeliveryHelp;

  private FragmentConfirmationBinding(LinearLayout rootView, MaterialToolbar toolbar, TextView tvOtpTitle,
      TextInputEditText etOtpCode, TextView tvOtpError, MaterialButton btnOtpResend,
      MaterialButton btnOtpDeliveryHelp) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvOtpTitle = tvOtpTitle;
    this.etOtpCode = etOtpCode;
    this.tvOtpError = tvOtpError;
    this.btnOtpResend = btnOtpResend;
    this.btnOtpDeliveryHelp = btnOtpDeliveryHelp;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentConfirmationBinding bind(View root) {
    // findViewById searches root and its descendants and returns null for an id the layout lacks,
    // so such a field stays null instead of failing here. A root of any other class throws
    // ClassCastException at the cast.
    return new FragmentConfirmationBinding((LinearLayout) root, root.findViewById(R.id.toolbar), root.findViewById(R.id.tvOtpTitle),
        root.findViewById(R.id.etOtpCode), root.findViewById(R.id.tvOtpError), root.findViewById(R.id.btnOtpResend),
        root.findViewById(R.id.btnOtpDeliveryHelp));
  }
}
