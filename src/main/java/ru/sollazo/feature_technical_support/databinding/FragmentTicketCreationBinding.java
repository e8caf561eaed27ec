// View binding of res/layout/fragment_ticket_creation.xml, written by hand as the Android build would generate it.
package ru.sollazo.feature_technical_support.databinding;

import android.view.View;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * Holds the ticket-creation layout's views. TicketCreationFragment writes the topic and attachment
 * labels into them, toggles the send button and shows the progress layout while sending.
 */
public final class FragmentTicketCreationBinding implements ViewBinding {
  private final android.widget.FrameLayout rootView;
  public final androidx.appcompat.widget.Toolbar tbTicketCreation;
  public final android.widget.TextView tvTicketCreationTopic;
  public final android.widget.EditText etTicketCreationText;
  public final com.google.android.material.button.MaterialButton btnTicketCreationAttach;
  public final android.widget.TextView tvTicketCreationAttachment;
  public final com.google.android.material.button.MaterialButton btnTicketCreationSend;
  /**
   * The included progress layout is kept as its own binding; the fragment sets its root's
   * visibility.
   */
  public final cards.baranka.databinding.ViewProgressBinding layoutTicketCreationProgress;

  /**
   * Private, so bind is the only entry point; each lookup runs once here, and a missing id leaves
   * its field null.
   */
  private FragmentTicketCreationBinding(android.widget.FrameLayout rootView) {
    this.rootView = rootView;
    this.tbTicketCreation = rootView.findViewById(R.id.tbTicketCreation);
    this.tvTicketCreationTopic = rootView.findViewById(R.id.tvTicketCreationTopic);
    this.etTicketCreationText = rootView.findViewById(R.id.etTicketCreationText);
    this.btnTicketCreationAttach = rootView.findViewById(R.id.btnTicketCreationAttach);
    this.tvTicketCreationAttachment = rootView.findViewById(R.id.tvTicketCreationAttachment);
    this.btnTicketCreationSend = rootView.findViewById(R.id.btnTicketCreationSend);
    this.layoutTicketCreationProgress = cards.baranka.databinding.ViewProgressBinding.bind(rootView.findViewById(R.id.layoutTicketCreationProgress));
  }

  @Override
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a FrameLayout, or the cast throws ClassCastException.
   */
  public static FragmentTicketCreationBinding bind(View root) {
    return new FragmentTicketCreationBinding((android.widget.FrameLayout) root);
  }
}
