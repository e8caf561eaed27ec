// View binding of res/layout/fragment_no_astral_signature.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_documents_impl.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binds a screen with a LinearLayout root, a title text, a message text and an OK button.
 */
public final class FragmentNoAstralSignatureBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView tvNoAstralSignatureTitle;
  public final TextView tvNoAstralSignatureMessage;
  public final MaterialButton btnNoAstralSignatureOk;

  private FragmentNoAstralSignatureBinding(LinearLayout rootView, TextView tvNoAstralSignatureTitle, TextView tvNoAstralSignatureMessage,
      MaterialButton btnNoAstralSignatureOk) {
    this.rootView = rootView;
    this.tvNoAstralSignatureTitle = tvNoAstralSignatureTitle;
    this.tvNoAstralSignatureMessage = tvNoAstralSignatureMessage;
    this.btnNoAstralSignatureOk = btnNoAstralSignatureOk;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a LinearLayout or the cast throws ClassCastException. Each id is found
   * anywhere under root and cast to its parameter's type, so a wrong view class also throws. A
   * missing id leaves its field null.
   */
  public static FragmentNoAstralSignatureBinding bind(View root) {
    return new FragmentNoAstralSignatureBinding((LinearLayout) root, root.findViewById(R.id.tvNoAstralSignatureTitle),
        root.findViewById(R.id.tvNoAstralSignatureMessage), root.findViewById(R.id.btnNoAstralSignatureOk));
  }
}
