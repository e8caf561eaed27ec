// View binding of res/layout/fragment_user_identification_intro.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_user_identification_impl.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.button.MaterialButton;

/**
 * References the intro layout's root and four children: a close ImageButton, the title and message
 * texts, and the button that starts identification.
 */
public final class FragmentUserIdentificationIntroBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageButton btnIdentificationIntroClose;
  public final TextView tvIdentificationIntroTitle;
  public final TextView tvIdentificationIntroMessage;
  public final MaterialButton btnIdentificationIntroStartIdentification;

  /**
   * Takes views that bind has already found and stores them unchanged. Nothing is checked here, so
   * a null argument becomes a null field.
   */
  private FragmentUserIdentificationIntroBinding(LinearLayout rootView, ImageButton btnIdentificationIntroClose,
      TextView tvIdentificationIntroTitle, TextView tvIdentificationIntroMessage, MaterialButton btnIdentificationIntroStartIdentification) {
    this.rootView = rootView;
    this.btnIdentificationIntroClose = btnIdentificationIntroClose;
    this.tvIdentificationIntroTitle = tvIdentificationIntroTitle;
    this.tvIdentificationIntroMessage = tvIdentificationIntroMessage;
    this.btnIdentificationIntroStartIdentification = btnIdentificationIntroStartIdentification;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Finds the four children under root by id, in constructor order. A root that is not a
   * LinearLayout throws ClassCastException, and a missing id yields a null field instead of an
   * error here.
   */
  public static FragmentUserIdentificationIntroBinding bind(View root) {
    return new FragmentUserIdentificationIntroBinding((LinearLayout) root, root.findViewById(R.id.btnIdentificationIntroClose),
        root.findViewById(R.id.tvIdentificationIntroTitle), root.findViewById(R.id.tvIdentificationIntroMessage),
        root.findViewById(R.id.btnIdentificationIntroStartIdentification));
  }
}
