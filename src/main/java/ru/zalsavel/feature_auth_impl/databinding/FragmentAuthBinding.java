// View binding of res/layout/fragment_auth_wallet2.xml (wallet2's sign-in), written by hand as the Android build
// would generate it.
package ru.zalsavel.feature_auth_impl.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import ru.zalsavel.component.phone_number_input.PhoneNumberInput;
import ru.zalsavel.core.view.KeyboardHideableButton;

/**
 * Holds the sign-in layout's root LinearLayout and the four views the screen uses: the phone
 * input, two continue buttons and the agreement text.
 */
public final class FragmentAuthBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final PhoneNumberInput phoneNumberInput;
  public final KeyboardHideableButton continueInitialButton;
  public final KeyboardHideableButton continueButton;
  public final TextView agreementTextView;

  private FragmentAuthBinding(LinearLayout rootView, PhoneNumberInput phoneNumberInput,
      KeyboardHideableButton continueInitialButton, KeyboardHideableButton continueButton, TextView agreementTextView) {
    this.rootView = rootView;
    this.phoneNumberInput = phoneNumberInput;
    this.continueInitialButton = continueInitialButton;
    this.continueButton = continueButton;
    this.agreementTextView = agreementTextView;
  }

  /**
   * Returns the same root that was passed to bind.
   */
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root is cast to LinearLayout, so another root type throws ClassCastException; each view is
   * found by id, and an id absent from the layout leaves its field null, with no check.
   */
  public static FragmentAuthBinding bind(View root) {
    return new FragmentAuthBinding((LinearLayout) root, root.findViewById(R.id.phoneNumberInput),
        root.findViewById(R.id.continueInitialButton), root.findViewById(R.id.continueButton),
        root.findViewById(R.id.agreementTextView));
  }
}
