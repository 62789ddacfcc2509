/*
 * Turns the dialog_dtmf layout into a typed holder of its number field, its cancel, backspace and
 * call controls, its title and an included keypad. Both inflate methods end in bind, which looks
 * up each child by id in a fixed order. For the included keypad, bind wraps the found view in its
 * own LayoutKeypadBinding. A single missing view stops the binding, and the exception reports the
 * resource name of the first absent id.
 */
package br.app.amax.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Binds dialog_dtmf; incKeypad binds the included keypad.
 */
public final class DialogDtmfBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bCancel;

  @NonNull
  public final EditText etNumber;

  /**
   * A nested binding rather than a plain view; the view found under inc_keypad is its root.
   */
  @NonNull
  public final LayoutKeypadBinding incKeypad;

  @NonNull
  public final ImageView ivBackspace;

  @NonNull
  public final ImageView ivCall;

  @NonNull
  public final LinearLayout llCall;

  @NonNull
  public final LinearLayout llCallControl;

  @NonNull
  public final LinearLayout rlAudioCall;

  @NonNull
  public final TextView tvTitle;

  private DialogDtmfBinding(@NonNull LinearLayout rootView, @NonNull Button bCancel,
      @NonNull EditText etNumber, @NonNull LayoutKeypadBinding incKeypad,
      @NonNull ImageView ivBackspace, @NonNull ImageView ivCall, @NonNull LinearLayout llCall,
      @NonNull LinearLayout llCallControl, @NonNull LinearLayout rlAudioCall,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bCancel = bCancel;
    this.etNumber = etNumber;
    this.incKeypad = incKeypad;
    this.ivBackspace = ivBackspace;
    this.ivCall = ivCall;
    this.llCall = llCall;
    this.llCallControl = llCallControl;
    this.rlAudioCall = rlAudioCall;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDtmfBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent, so the layout's root gets no layout params from a container and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDtmfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_dtmf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDtmfBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.b_cancel;
      Button bCancel = ViewBindings.findChildViewById(rootView, id);
      if (bCancel == null) {
        break missingId;
      }

      id = R.id.et_number;
      EditText etNumber = ViewBindings.findChildViewById(rootView, id);
      if (etNumber == null) {
        break missingId;
      }

      // Fetched as a plain View because it is only handed on to LayoutKeypadBinding.bind.
      id = R.id.inc_keypad;
      View incKeypad = ViewBindings.findChildViewById(rootView, id);
      if (incKeypad == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception from binding the keypad surfaces ahead
      // of a check on a later id such as iv_backspace.
      LayoutKeypadBinding binding_incKeypad = LayoutKeypadBinding.bind(incKeypad);

      id = R.id.iv_backspace;
      ImageView ivBackspace = ViewBindings.findChildViewById(rootView, id);
      if (ivBackspace == null) {
        break missingId;
      }

      id = R.id.iv_call;
      ImageView ivCall = ViewBindings.findChildViewById(rootView, id);
      if (ivCall == null) {
        break missingId;
      }

      id = R.id.ll_call;
      LinearLayout llCall = ViewBindings.findChildViewById(rootView, id);
      if (llCall == null) {
        break missingId;
      }

      id = R.id.ll_call_control;
      LinearLayout llCallControl = ViewBindings.findChildViewById(rootView, id);
      if (llCallControl == null) {
        break missingId;
      }

      id = R.id.rl_audio_call;
      LinearLayout rlAudioCall = ViewBindings.findChildViewById(rootView, id);
      if (rlAudioCall == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a LinearLayout; any other root type throws
      // ClassCastException only here, after all lookups have passed.
      return new DialogDtmfBinding((LinearLayout) rootView, bCancel, etNumber, binding_incKeypad,
          ivBackspace, ivCall, llCall, llCallControl, rlAudioCall, tvTitle);
    }
    // getResourceName gives the full package:type/entry form of the id, so the message names the
    // view as written in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
