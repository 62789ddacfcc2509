/*
 * View binding for activity_dialog_feedback. It inflates the form or binds an already inflated
 * root, then looks up the two buttons, the trial checkbox, the three text fields and the rating
 * bar by id. Each is exposed as a final field, and the root is returned by getRoot. Binding fails
 * with a NullPointerException naming the first view that cannot be found, so a layout that drops
 * or renames one of these ids breaks at bind time rather than on later use.
 */
package br.app.amax.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.app.amax.R;

/**
 * Binds activity_dialog_feedback, the feedback form shown after a call.
 */
public final class ActivityDialogFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bSkip;

  @NonNull
  public final Button bSubmit;

  @NonNull
  public final CheckBox cbTrial;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etFeedback;

  @NonNull
  public final EditText etFullName;

  @NonNull
  public final RatingBar ratingBar;

  private ActivityDialogFeedbackBinding(@NonNull LinearLayout rootView, @NonNull Button bSkip,
      @NonNull Button bSubmit, @NonNull CheckBox cbTrial, @NonNull EditText etEmail,
      @NonNull EditText etFeedback, @NonNull EditText etFullName, @NonNull RatingBar ratingBar) {
    this.rootView = rootView;
    this.bSkip = bSkip;
    this.bSubmit = bSubmit;
    this.cbTrial = cbTrial;
    this.etEmail = etEmail;
    this.etFeedback = etFeedback;
    this.etFullName = etFullName;
    this.ratingBar = ratingBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDialogFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDialogFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent for its layout params but never attached here;
    // attaching with a null parent throws.
    View root = inflater.inflate(R.layout.activity_dialog_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDialogFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id on the view that
    // failed. For example, with b_skip found but b_submit missing, id is R.id.b_submit and the
    // message names it. Lookups run in a fixed order, so only the first missing id of several is
    // reported.
    missingId: {
      id = R.id.b_skip;
      Button bSkip = ViewBindings.findChildViewById(rootView, id);
      if (bSkip == null) {
        break missingId;
      }

      id = R.id.b_submit;
      Button bSubmit = ViewBindings.findChildViewById(rootView, id);
      if (bSubmit == null) {
        break missingId;
      }

      id = R.id.cb_trial;
      CheckBox cbTrial = ViewBindings.findChildViewById(rootView, id);
      if (cbTrial == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_feedback;
      EditText etFeedback = ViewBindings.findChildViewById(rootView, id);
      if (etFeedback == null) {
        break missingId;
      }

      id = R.id.et_full_name;
      EditText etFullName = ViewBindings.findChildViewById(rootView, id);
      if (etFullName == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      // Reached only when all seven views are found. The cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new ActivityDialogFeedbackBinding((LinearLayout) rootView, bSkip, bSubmit, cbTrial,
          etEmail, etFeedback, etFullName, ratingBar);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
