// View binding of res/layout/fragment_work_time_sheet_verification.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_orders_impl.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Binds the work time sheet camera screen: a toolbar, a SurfaceView and an ImageView for the
 * preview area, and four buttons (flashlight, shoot, reshoot, send). The binding only keeps
 * references and sets no visibility, so which preview and which buttons show at a time is up to
 * its user.
 */
public final class FragmentWorkTimeSheetVerificationBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar tbWorkTimeSheetVerification;
  /**
   * A SurfaceView's drawing surface is created by the system after layout, so it can be drawn on
   * only once its holder reports the surface as created.
   */
  public final SurfaceView pvWorkTimeSheetVerificationPreview;
  /**
   * Shares the preview name with the SurfaceView field but is a separate view with its own id.
   */
  public final ImageView imvWorkTimeSheetVerificationPreview;
  public final Button btnWorkTimeSheetVerificationFlashlight;
  public final Button btnWorkTimeSheetVerificationShoot;
  public final Button btnWorkTimeSheetVerificationReshoot;
  public final Button btnWorkTimeSheetVerificationSend;

  private FragmentWorkTimeSheetVerificationBinding(LinearLayout rootView, MaterialToolbar tbWorkTimeSheetVerification,
      SurfaceView pvWorkTimeSheetVerificationPreview, ImageView imvWorkTimeSheetVerificationPreview,
      Button btnWorkTimeSheetVerificationFlashlight, Button btnWorkTimeSheetVerificationShoot,
      Button btnWorkTimeSheetVerificationReshoot, Button btnWorkTimeSheetVerificationSend) {
    this.rootView = rootView;
    this.tbWorkTimeSheetVerification = tbWorkTimeSheetVerification;
    this.pvWorkTimeSheetVerificationPreview = pvWorkTimeSheetVerificationPreview;
    this.imvWorkTimeSheetVerificationPreview = imvWorkTimeSheetVerificationPreview;
    this.btnWorkTimeSheetVerificationFlashlight = btnWorkTimeSheetVerificationFlashlight;
    this.btnWorkTimeSheetVerificationShoot = btnWorkTimeSheetVerificationShoot;
    this.btnWorkTimeSheetVerificationReshoot = btnWorkTimeSheetVerificationReshoot;
    this.btnWorkTimeSheetVerificationSend = btnWorkTimeSheetVerificationSend;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentWorkTimeSheetVerificationBinding bind(View root) {
    // Eight lookups by id, in constructor order. The four Buttons share a type, so swapping two of
    // their ids would still compile and silently wire click handlers to the wrong buttons.
    return new FragmentWorkTimeSheetVerificationBinding((LinearLayout) root, root.findViewById(R.id.tbWorkTimeSheetVerification),
        root.findViewById(R.id.pvWorkTimeSheetVerificationPreview), root.findViewById(R.id.imvWorkTimeSheetVerificationPreview),
        root.findViewById(R.id.btnWorkTimeSheetVerificationFlashlight), root.findViewById(R.id.btnWorkTimeSheetVerificationShoot),
        root.findViewById(R.id.btnWorkTimeSheetVerificationReshoot), root.findViewById(R.id.btnWorkTimeSheetVerificationSend));
  }
}
