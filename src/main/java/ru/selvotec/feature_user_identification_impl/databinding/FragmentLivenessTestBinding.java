// View binding of res/layout/fragment_liveness_test.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_user_identification_impl.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import devicecamera.CameraPreviewView;
import ru.selvotec.feature_user_identification_impl.presentation.livenesstest.test.LivenessTestView;

/**
 * References the root and eleven child views of the liveness layout. The camera preview and test
 * overlay fields use the app's own view classes, so the layout must declare those classes at these
 * ids.
 */
public final class FragmentLivenessTestBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar toolbar;
  public final FrameLayout groupLivenessTestOverlay;
  public final CameraPreviewView pvLivenessTestCameraPreview;
  public final LivenessTestView overlay;
  public final LinearLayout clLivenessTestSelfie;
  public final ImageView ivLivenessTestPhoto;
  public final MaterialButton btnLivenessTestDone;
  public final MaterialButton btnLivenessTestReshoot;
  public final LinearLayout clLivenessTestSelfieCancelled;
  public final MaterialButton btnLivenessTestRestartTest;
  public final MaterialButton btnLivenessTestLivenessTestClose;

  /**
   * This constructor does the lookups itself from rootView. Each findViewById result is cast to
   * the field's type through its generic return, so a view of another class at an id throws
   * ClassCastException on assignment.
   */
  private FragmentLivenessTestBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.toolbar = rootView.findViewById(R.id.toolbar);
    this.groupLivenessTestOverlay = rootView.findViewById(R.id.groupLivenessTestOverlay);
    this.pvLivenessTestCameraPreview = rootView.findViewById(R.id.pvLivenessTestCameraPreview);
    // Typed as LivenessTestView, so the setOnStepChange, setPaused and restart extensions can be
    // called on this field directly.
    this.overlay = rootView.findViewById(R.id.overlay);
    this.clLivenessTestSelfie = rootView.findViewById(R.id.clLivenessTestSelfie);
    this.ivLivenessTestPhoto = rootView.findViewById(R.id.ivLivenessTestPhoto);
    this.btnLivenessTestDone = rootView.findViewById(R.id.btnLivenessTestDone);
    this.btnLivenessTestReshoot = rootView.findViewById(R.id.btnLivenessTestReshoot);
    this.clLivenessTestSelfieCancelled = rootView.findViewById(R.id.clLivenessTestSelfieCancelled);
    this.btnLivenessTestRestartTest = rootView.findViewById(R.id.btnLivenessTestRestartTest);
    this.btnLivenessTestLivenessTestClose = rootView.findViewById(R.id.btnLivenessTestLivenessTestClose);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only casts root and hands it on. A root that is not a LinearLayout throws ClassCastException
   * before any lookup runs.
   */
  public static FragmentLivenessTestBinding bind(View root) {
    return new FragmentLivenessTestBinding((LinearLayout) root);
  }
}
