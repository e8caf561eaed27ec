// View binding of res/layout/fragment_passport_details.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_user_identification_impl.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import cards.baranka.databinding.ViewProgressBinding;
import com.google.android.material.button.MaterialButton;
import ru.selvotec.feature_user_identification_impl.presentation.passportdetails.view.TitledTextView;

/**
 * References the passport-check layout: seven TitledTextView rows named for the passport's fields,
 * the two answer buttons and a nested progress binding. All lookups run in the constructor, once
 * per bind.
 */
public final class FragmentPassportDetailsBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final TitledTextView ttvPassportDetailsPassportOwner;
  public final TitledTextView ttvPassportDetailsPassportOwnerBirthday;
  public final TitledTextView ttvPassportDetailsGender;
  public final TitledTextView ttvPassportDetailsPassportCountry;
  public final TitledTextView ttvPassportDetailsPassportNumber;
  public final TitledTextView ttvPassportDetailsPassportIssueDate;
  public final TitledTextView ttvPassportDetailsPassportDepartmentCode;
  public final MaterialButton btnPassportDetailsPassportRight;
  public final MaterialButton btnPassportDetailsPassportReject;
  /**
   * Unlike the other fields, this is a whole binding for an included layout. Its own views are
   * reached through it, not through this class.
   */
  public final ViewProgressBinding layoutProgressPassportDetailsProgress;

  private FragmentPassportDetailsBinding(FrameLayout rootView) {
    this.rootView = rootView;
    this.ttvPassportDetailsPassportOwner = rootView.findViewById(R.id.ttvPassportDetailsPassportOwner);
    this.ttvPassportDetailsPassportOwnerBirthday = rootView.findViewById(R.id.ttvPassportDetailsPassportOwnerBirthday);
    this.ttvPassportDetailsGender = rootView.findViewById(R.id.ttvPassportDetailsGender);
    this.ttvPassportDetailsPassportCountry = rootView.findViewById(R.id.ttvPassportDetailsPassportCountry);
    this.ttvPassportDetailsPassportNumber = rootView.findViewById(R.id.ttvPassportDetailsPassportNumber);
    this.ttvPassportDetailsPassportIssueDate = rootView.findViewById(R.id.ttvPassportDetailsPassportIssueDate);
    this.ttvPassportDetailsPassportDepartmentCode = rootView.findViewById(R.id.ttvPassportDetailsPassportDepartmentCode);
    this.btnPassportDetailsPassportRight = rootView.findViewById(R.id.btnPassportDetailsPassportRight);
    this.btnPassportDetailsPassportReject = rootView.findViewById(R.id.btnPassportDetailsPassportReject);
    // The included layout's root is found by its include id and passed to
    // ViewProgressBinding.bind. That binding's own lookups therefore run inside this constructor,
    // after the rows and buttons are set.
    this.layoutProgressPassportDetailsProgress = ViewProgressBinding.bind(rootView.findViewById(R.id.layoutProgressPassportDetailsProgress));
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Root must be a FrameLayout, otherwise the cast throws ClassCastException before the
   * constructor runs.
   */
  public static FragmentPassportDetailsBinding bind(View root) {
    return new FragmentPassportDetailsBinding((FrameLayout) root);
  }
}
