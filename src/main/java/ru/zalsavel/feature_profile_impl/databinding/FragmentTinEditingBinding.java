// View binding of res/layout/fragment_tin_editing_wallet2.xml, written by hand as the Android build would generate it.
package ru.zalsavel.feature_profile_impl.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the views of the INN editing layout (toolbar, input layout with its text field, and save
 * button), found by id once so the fragment reads them as fields.
 */
public final class FragmentTinEditingBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar toolbar;
  public final TextInputLayout tilTin;
  public final TextInputEditText etTin;
  public final Button btnSave;

  /**
   * Private, so instances come only from bind.
   */
  private FragmentTinEditingBinding(LinearLayout rootView, MaterialToolbar toolbar, TextInputLayout tilTin, TextInputEditText etTin, Button btnSave) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tilTin = tilTin;
    this.etTin = etTin;
    this.btnSave = btnSave;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A root that is not a LinearLayout throws ClassCastException at the cast. An id not in the
   * layout leaves its field null instead of failing at bind.
   */
  public static FragmentTinEditingBinding bind(View root) {
    return new FragmentTinEditingBinding((LinearLayout) root, root.findViewById(R.id.toolbar), root.findViewById(R.id.tilTin), root.findViewById(R.id.etTin), root.findViewById(R.id.btnSave));
  }
}
