// View binding of res/layout/fragment_pin_input.xml and fragment_pin_wallet2.xml (pinEditText), written by hand as the Android build would generate it.
package ru.zalsavel.feature_auth_impl.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import pin.PinInputView;
import pin.PinKeyboardView;

/**
 * The root is typed as a plain View, so bind accepts any root without a cast.
 */
public final class FragmentPinBinding implements ViewBinding {
  private final View rootView;
  public final TextView learnGreeting;
  public final PinInputView pinInput;
  public final PinInputView pinEditText;
  public final TextView pinStatus;
  public final PinKeyboardView pinKeyboard;
  /**
   * loading is kept as a plain View, so only View members such as visibility apply to it.
   */
  public final View loading;
  public final TextView connectionOnline;
  public final TextView connectionOnlineMultiCompany;
  public final TextView connectionSimple;
  public final TextView connectionSimpleMultiCompany;

  /**
   * Every view is looked up eagerly here; findViewById returns null for an id the inflated layout
   * lacks, so a field such as pinInput or pinEditText can be null, and callers must check before
   * use.
   */
  private FragmentPinBinding(View rootView) {
    this.rootView = rootView;
    this.learnGreeting = rootView.findViewById(R.id.learnGreeting);
    this.pinInput = rootView.findViewById(R.id.pinInput);
    this.pinEditText = rootView.findViewById(R.id.pinEditText);
    this.pinStatus = rootView.findViewById(R.id.pinStatus);
    this.pinKeyboard = rootView.findViewById(R.id.pinKeyboard);
    this.loading = rootView.findViewById(R.id.loading);
    this.connectionOnline = rootView.findViewById(R.id.connectionOnline);
    this.connectionOnlineMultiCompany = rootView.findViewById(R.id.connectionOnlineMultiCompany);
    this.connectionSimple = rootView.findViewById(R.id.connectionSimple);
    this.connectionSimpleMultiCompany = rootView.findViewById(R.id.connectionSimpleMultiCompany);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FragmentPinBinding bind(View root) {
    return new FragmentPinBinding(root);
  }
}
