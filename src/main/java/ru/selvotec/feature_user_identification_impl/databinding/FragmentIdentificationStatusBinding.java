// View binding of res/layout/fragment_identification_status.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_user_identification_impl.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds direct references to the status layout's root and its three child views. A screen then
 * looks each view up once, when it binds, instead of searching the view tree on every use.
 */
public final class FragmentIdentificationStatusBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView tvIdentificationStatusTitle;
  public final TextView tvIdentificationStatusSubtitle;
  public final MaterialButton btnIdentificationStatusAction;

  /**
   * Private, so instances come only from bind, which does the lookups. The constructor only stores
   * what it is given and checks nothing.
   */
  private FragmentIdentificationStatusBinding(LinearLayout rootView, TextView tvIdentificationStatusTitle,
      TextView tvIdentificationStatusSubtitle, MaterialButton btnIdentificationStatusAction) {
    this.rootView = rootView;
    this.tvIdentificationStatusTitle = tvIdentificationStatusTitle;
    this.tvIdentificationStatusSubtitle = tvIdentificationStatusSubtitle;
    this.btnIdentificationStatusAction = btnIdentificationStatusAction;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Casts root to LinearLayout, so passing any other view type throws ClassCastException. A
   * missing id leaves its field null here instead of failing at once.
   */
  public static FragmentIdentificationStatusBinding bind(View root) {
    return new FragmentIdentificationStatusBinding((LinearLayout) root, root.findViewById(R.id.tvIdentificationStatusTitle),
        root.findViewById(R.id.tvIdentificationStatusSubtitle), root.findViewById(R.id.btnIdentificationStatusAction));
  }
}
