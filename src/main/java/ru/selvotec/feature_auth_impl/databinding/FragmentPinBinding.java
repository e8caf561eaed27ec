// View binding of res/layout/fragment_pin.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_auth_impl.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import cards.baranka.databinding.ViewProgressBinding;
import pin.PinInputView;
import pin.PinKeyboardView;

/**
 * Binds the PIN screen: the title and subtitle texts, the PIN input and keyboard views, and an
 * included progress overlay.
 */
public final class FragmentPinBinding implements ViewBinding {
  /**
   * The root is held as a plain View, so bind accepts any root type and casts nothing.
   */
  private final View rootView;
  public final TextView tvPinTitle;
  public final TextView tvPinSubtitle;
  public final PinInputView pinInput;
  public final PinKeyboardView keyboard;
  public final ViewProgressBinding layoutPinProgress;

  private FragmentPinBinding(View rootView, TextView tvPinTitle, TextView tvPinSubtitle, PinInputView pinInput,
      PinKeyboardView keyboard, ViewProgressBinding layoutPinProgress) {
    this.rootView = rootView;
    this.tvPinTitle = tvPinTitle;
    this.tvPinSubtitle = tvPinSubtitle;
    this.pinInput = pinInput;
    this.keyboard = keyboard;
    this.layoutPinProgress = layoutPinProgress;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FragmentPinBinding bind(View root) {
    // Each child is found by id anywhere under the root, and the progress layout's view goes
    // through ViewProgressBinding.bind so that the field exposes that layout's own children.
    return new FragmentPinBinding(root, root.findViewById(R.id.tvPinTitle), root.findViewById(R.id.tvPinSubtitle),
        root.findViewById(R.id.pinInput), root.findViewById(R.id.keyboard),
        ViewProgressBinding.bind(root.findViewById(R.id.layoutPinProgress)));
  }
}
