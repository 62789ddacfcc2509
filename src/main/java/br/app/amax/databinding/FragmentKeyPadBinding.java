/*
 * Turns the fragment_key_pad layout into a holder of many views: the drawer toggle, logo and
 * status text, the number field with its backspace, the add-contact, audio-call and video-call
 * areas, and a nested binding for the included keypad. Both inflate methods end in bind, which
 * resolves nine children by id. bind wraps the included view in LayoutKeypadBinding and builds the
 * holder only when all are found. If any is absent, the first missing id's resource name is put in
 * a NullPointerException.
 */
package br.app.amax.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.app.amax.R;

/**
 * Binds fragment_key_pad; incKeypad binds the included keypad.
 */
public final class FragmentKeyPadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnDrawerToggle;

  @NonNull
  public final EditText etNumber;

  @NonNull
  public final LayoutKeypadBinding incKeypad;

  @NonNull
  public final ImageView ivBackspace;

  @NonNull
  public final ImageView ivLogo;

  /**
   * The rl_ fields are typed LinearLayout, so the views with these ids must be LinearLayouts or
   * subclasses; a different type fails in bind with ClassCastException.
   */
  @NonNull
  public final LinearLayout rlAddContact;

  @NonNull
  public final LinearLayout rlAudioCall;

  @NonNull
  public final LinearLayout rlVideoCall;

  @NonNull
  public final TextView tvStatus;

  /**
   * Parameters follow the same order as the lookups in bind, with the keypad passed as its
   * binding.
   */
  private FragmentKeyPadBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnDrawerToggle,
      @NonNull EditText etNumber, @NonNull LayoutKeypadBinding incKeypad,
      @NonNull ImageView ivBackspace, @NonNull ImageView ivLogo, @NonNull LinearLayout rlAddContact,
      @NonNull LinearLayout rlAudioCall, @NonNull LinearLayout rlVideoCall,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnDrawerToggle = btnDrawerToggle;
    this.etNumber = etNumber;
    this.incKeypad = incKeypad;
    this.ivBackspace = ivBackspace;
    this.ivLogo = ivLogo;
    this.rlAddContact = rlAddContact;
    this.rlAudioCall = rlAudioCall;
    this.rlVideoCall = rlVideoCall;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKeyPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKeyPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params during inflation; attachment happens in
    // the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_key_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKeyPadBinding bind(@NonNull View rootView) {
    // Set before each lookup, so a break leaves it on the id that was not found.
    int id;
    missingId: {
      id = R.id.btn_drawer_toggle;
      ImageView btnDrawerToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnDrawerToggle == null) {
        break missingId;
      }

      id = R.id.et_number;
      EditText etNumber = ViewBindings.findChildViewById(rootView, id);
      if (etNumber == null) {
        break missingId;
      }

      id = R.id.inc_keypad;
      View incKeypad = ViewBindings.findChildViewById(rootView, id);
      if (incKeypad == null) {
        break missingId;
      }
      // The nested bind runs before iv_backspace and the later ids, so any exception it raises
      // comes first.
      LayoutKeypadBinding binding_incKeypad = LayoutKeypadBinding.bind(incKeypad);

      id = R.id.iv_backspace;
      ImageView ivBackspace = ViewBindings.findChildViewById(rootView, id);
      if (ivBackspace == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.rl_add_contact;
      LinearLayout rlAddContact = ViewBindings.findChildViewById(rootView, id);
      if (rlAddContact == null) {
        break missingId;
      }

      id = R.id.rl_audio_call;
      LinearLayout rlAudioCall = ViewBindings.findChildViewById(rootView, id);
      if (rlAudioCall == null) {
        break missingId;
      }

      id = R.id.rl_video_call;
      LinearLayout rlVideoCall = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoCall == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all nine lookups have succeeded.
      return new FragmentKeyPadBinding((LinearLayout) rootView, btnDrawerToggle, etNumber,
          binding_incKeypad, ivBackspace, ivLogo, rlAddContact, rlAudioCall, rlVideoCall, tvStatus);
    }
    // getResourceName returns the package-qualified entry name; for example, a missing tv_status
    // is reported by its full resource name rather than its integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
