// View binding of res/layout/fragment_full_name_editing_wallet2.xml, written by hand as the Android build would generate it.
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
 * Holds the views of the full-name editing layout, each found once by id in bind, so the fragment
 * reads them as fields instead of searching the tree again.
 */
public final class FragmentFullNameEditingBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar toolbar;
  public final TextInputLayout tilFirstName;
  public final TextInputEditText etFirstName;
  public final TextInputLayout tilMiddleName;
  public final TextInputEditText etMiddleName;
  public final TextInputLayout tilLastName;
  public final TextInputEditText etLastName;
  public final Button btnSave;

  /**
   * Private, so an instance is made only through bind, which passes the root and the eight views
   * in the same order as these parameters.
   */
  private FragmentFullNameEditingBinding(LinearLayout rootView, MaterialToolbar toolbar, TextInputLayout tilFirstName, TextInputEditText etFirstName, TextInputLayout tilMiddleName, TextInputEditText etMiddleName, TextInputLayout tilLastName, TextInputEditText etLastName, Button btnSave) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tilFirstName = tilFirstName;
    this.etFirstName = etFirstName;
    this.tilMiddleName = tilMiddleName;
    this.etMiddleName = etMiddleName;
    this.tilLastName = tilLastName;
    this.etLastName = etLastName;
    this.btnSave = btnSave;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The cast makes a root that is not a LinearLayout fail here with ClassCastException. Each
   * findViewById searches the root's subtree, and an id missing from the layout yields null, so
   * the field holds null instead of failing at bind.
   */
  public static FragmentFullNameEditingBinding bind(View root) {
    return new FragmentFullNameEditingBinding((LinearLayout) root, root.findViewById(R.id.toolbar), root.findViewById(R.id.tilFirstName), root.findViewById(R.id.etFirstName), root.findViewById(R.id.tilMiddleName), root.findViewById(R.id.etMiddleName), root.findViewById(R.id.tilLastName), root.findViewById(R.id.etLastName), root.findViewById(R.id.btnSave));
  }
}
