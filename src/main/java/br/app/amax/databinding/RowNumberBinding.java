/*
 * Wraps a row_number layout whose root is a LinearLayout, exposing its call button and number text
 * as typed final fields. Both inflate overloads build the view tree and then pass it to bind,
 * which looks up each child by ID and builds the holder. bind can also be called directly on a
 * view inflated elsewhere.
 */
package br.app.amax.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.app.amax.R;

public final class RowNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibAudioCall;

  @NonNull
  public final TextView tvNumber;

  private RowNumberBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ibAudioCall,
      @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.ibAudioCall = ibAudioCall;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so it still gets the parent's layout params, and attaching
    // is left to the flag. If attachToParent is true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.row_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowNumberBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before it searches. If a view is missing, the break leaves
    // id on that view, so the exception below names the first missing child.
    missingId: {
      id = R.id.ib_audio_call;
      ImageButton ibAudioCall = ViewBindings.findChildViewById(rootView, id);
      if (ibAudioCall == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      return new RowNumberBinding((LinearLayout) rootView, ibAudioCall, tvNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
