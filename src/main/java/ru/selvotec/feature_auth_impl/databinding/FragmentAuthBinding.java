// View binding of res/layout/fragment_auth.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_auth_impl.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import cards.baranka.databinding.ViewProgressBinding;
import com.google.android.material.button.MaterialButton;
import ru.selvotec.component.phone_number_input.PhoneNumberInput;

/**
 * Binds the phone sign-in screen: the number input, the continue and contacts buttons, the license
 * text and an included progress overlay.
 */
public final class FragmentAuthBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final PhoneNumberInput pniAuthPhoneNumber;
  public final MaterialButton btnAuthContinue;
  public final MaterialButton btnAuthContacts;
  public final TextView tvAuthLicense;
  /**
   * A nested binding of the included progress layout rather than a view, so the overlay's children
   * are reached through it.
   */
  public final ViewProgressBinding layoutAuthProgress;

  /**
   * Only stores what bind found; no lookup happens here.
   */
  private FragmentAuthBinding(FrameLayout rootView, PhoneNumberInput pniAuthPhoneNumber, MaterialButton btnAuthContinue,
      MaterialButton btnAuthContacts, TextView tvAuthLicense, ViewProgressBinding layoutAuthProgress) {
    this.rootView = rootView;
    this.pniAuthPhoneNumber = pniAuthPhoneNumber;
    this.btnAuthContinue = btnAuthContinue;
    this.btnAuthContacts = btnAuthContacts;
    this.tvAuthLicense = tvAuthLicense;
    this.layoutAuthProgress = layoutAuthProgress;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentAuthBinding bind(View root) {
    // All references are resolved here and handed to the constructor, and the progress view is
    // wrapped by its own binding; the root must be a FrameLayout, or the cast throws
    // ClassCastException.
    return new FragmentAuthBinding((FrameLayout) root, root.findViewById(R.id.pniAuthPhoneNumber),
        root.findViewById(R.id.btnAuthContinue), root.findViewById(R.id.btnAuthContacts),
        root.findViewById(R.id.tvAuthLicense), ViewProgressBinding.bind(root.findViewById(R.id.layoutAuthProgress)));
  }
}
