// View binding of res/layout/fragment_pick_passport.xml, written by hand as the Android build would generate it.
package i40;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import devicecamera.CameraPreviewView;

/**
 * Holds the views of a passport photo screen whose FrameLayout root has three parts. The intro
 * part has take-photo and gallery buttons. The camera part has a preview, toolbar, flashlight and
 * shutter. The result part has a toolbar, image, and done and reshoot buttons.
 */
public final class PassportBinding implements ViewBinding {
  /**
   * The view passed to bind, returned by getRoot.
   */
  private final FrameLayout rootView;
  public final LinearLayout layoutPickPassportIntro;
  public final MaterialButton btnPickPassportTakePhoto;
  public final MaterialButton btnPickPassportPickFromGallery;
  public final FrameLayout layoutPickPassportCamera;
  public final CameraPreviewView pvPickPassportPassportPhoto;
  public final MaterialToolbar toolbarPickPassportCamera;
  public final MaterialButton btnPickPassportFlashlight;
  public final MaterialButton btnPickPassportShoot;
  public final LinearLayout layoutPickPassportResult;
  public final MaterialToolbar toolbarPickPassportResult;
  public final ImageView ivPickPassportResult;
  public final MaterialButton btnPickPassportDone;
  public final MaterialButton btnPickPassportReshoot;

  /**
   * Private, so instances come only from bind. Each view is looked up once here, so a field holds
   * whatever the tree has at bind time. An id absent from the tree leaves its field null.
   */
  private PassportBinding(FrameLayout rootView) {
    this.rootView = rootView;
    this.layoutPickPassportIntro = rootView.findViewById(R.id.layoutPickPassportIntro);
    this.btnPickPassportTakePhoto = rootView.findViewById(R.id.btnPickPassportTakePhoto);
    this.btnPickPassportPickFromGallery = rootView.findViewById(R.id.btnPickPassportPickFromGallery);
    this.layoutPickPassportCamera = rootView.findViewById(R.id.layoutPickPassportCamera);
    this.pvPickPassportPassportPhoto = rootView.findViewById(R.id.pvPickPassportPassportPhoto);
    this.toolbarPickPassportCamera = rootView.findViewById(R.id.toolbarPickPassportCamera);
    this.btnPickPassportFlashlight = rootView.findViewById(R.id.btnPickPassportFlashlight);
    this.btnPickPassportShoot = rootView.findViewById(R.id.btnPickPassportShoot);
    this.layoutPickPassportResult = rootView.findViewById(R.id.layoutPickPassportResult);
    this.toolbarPickPassportResult = rootView.findViewById(R.id.toolbarPickPassportResult);
    this.ivPickPassportResult = rootView.findViewById(R.id.ivPickPassportResult);
    this.btnPickPassportDone = rootView.findViewById(R.id.btnPickPassportDone);
    this.btnPickPassportReshoot = rootView.findViewById(R.id.btnPickPassportReshoot);
  }

  /**
   * Returns the FrameLayout type rather than View, so callers get the root without a cast.
   */
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a FrameLayout; any other view type throws ClassCastException here.
   */
  public static PassportBinding bind(View root) {
    return new PassportBinding((FrameLayout) root);
  }
}
