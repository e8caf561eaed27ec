// View binding of res/layout/fragment_device_trusting.xml, written by hand as the Android build would generate it.
package ru.zalsavel.feature_devices_impl.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * Binds the device-trusting screen: four text views about the sign-in (device name, OS, location,
 * login date) and the approve and reject buttons.
 */
public final class FragmentDeviceTrustingBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView deviceNameText;
  public final TextView osText;
  public final TextView locationText;
  public final TextView loginDateText;
  public final Button approveButton;
  public final Button rejectButton;

  /**
   * All six views are looked up once, in the constructor; findViewById returns null for an id the
   * layout lacks, and that field then stays null.
   */
  private FragmentDeviceTrustingBinding(LinearLayout root) {
    this.rootView = root;
    this.deviceNameText = root.findViewById(R.id.deviceNameText);
    this.osText = root.findViewById(R.id.osText);
    this.locationText = root.findViewById(R.id.locationText);
    this.loginDateText = root.findViewById(R.id.loginDateText);
    this.approveButton = root.findViewById(R.id.approveButton);
    this.rejectButton = root.findViewById(R.id.rejectButton);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Casts root to LinearLayout, so another root type throws ClassCastException.
   */
  public static FragmentDeviceTrustingBinding bind(View root) {
    return new FragmentDeviceTrustingBinding((LinearLayout) root);
  }
}
