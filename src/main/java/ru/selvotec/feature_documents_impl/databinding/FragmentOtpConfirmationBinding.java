// View binding of res/layout/fragment_otp_confirmation.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_documents_impl.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import cards.baranka.databinding.ViewProgressBinding;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds the views of the code confirmation layout, found once by bind, so callers read fields
 * instead of searching the view tree each time.
 */
public final class FragmentOtpConfirmationBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final MaterialToolbar toolbar;
  public final TextView tvOtpConfirmationTitle;
  public final TextView tvOtpConfirmationPhone;
  public final EditText etOtpConfirmationCode;
  public final TextView tvOtpConfirmationError;
  public final TextView tvOtpConfirmationSubtitle;
  /**
   * A nested binding built by ViewProgressBinding.bind from the view with id progress; its own
   * views are reached through it, not through this class.
   */
  public final ViewProgressBinding progress;

  private FragmentOtpConfirmationBinding(FrameLayout rootView, MaterialToolbar toolbar, TextView tvOtpConfirmationTitle,
      TextView tvOtpConfirmationPhone, EditText etOtpConfirmationCode, TextView tvOtpConfirmationError,
      TextView tvOtpConfirmationSubtitle, ViewProgressBinding progress) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvOtpConfirmationTitle = tvOtpConfirmationTitle;
    this.tvOtpConfirmationPhone = tvOtpConfirmationPhone;
    this.etOtpConfirmationCode = etOtpConfirmationCode;
    this.tvOtpConfirmationError = tvOtpConfirmationError;
    this.tvOtpConfirmationSubtitle = tvOtpConfirmationSubtitle;
    this.progress = progress;
  }

  @Override
  public FrameLayout getRoot() {
    // Returns the same view that was passed to bind.
    return rootView;
  }

  public static FragmentOtpConfirmationBinding bind(View root) {
    // The root is cast to FrameLayout, so a layout with another root type throws
    // ClassCastException here. Each findViewById takes its view type from the matching constructor
    // parameter, and an id absent from the tree gives null for that field.
    return new FragmentOtpConfirmationBinding((FrameLayout) root, root.findViewById(R.id.toolbar),
        root.findViewById(R.id.tvOtpConfirmationTitle), root.findViewById(R.id.tvOtpConfirmationPhone),
        root.findViewById(R.id.etOtpConfirmationCode), root.findViewById(R.id.tvOtpConfirmationError),
        root.findViewById(R.id.tvOtpConfirmationSubtitle), ViewProgressBinding.bind(root.findViewById(R.id.progress)));
  }
}
