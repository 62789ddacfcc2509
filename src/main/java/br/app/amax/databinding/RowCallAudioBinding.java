/*
 * Binds the views of one row in a call list: name and number labels, a status view, an
 * options-status view, and two image buttons, ib_end_call and ib_split. Two of the fields use
 * custom view classes from the app's call UI package, and bind casts the found views to them.
 * inflate builds the row and passes it to bind. bind looks up six children in a fixed order and
 * throws at the first one that is absent.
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

import br.app.amax.ui.call.common.CallOptionsStatusView;
import br.app.amax.ui.call.common.CallStatusView;

/**
 * Binds row_call_audio, one call of a conference.
 */
public final class RowCallAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as CallOptionsStatusView, so the view with id call_options_status must be that class or
   * a subclass.
   */
  @NonNull
  public final CallOptionsStatusView callOptionsStatus;

  @NonNull
  public final ImageButton ibEndCall;

  @NonNull
  public final ImageButton ibSplit;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNumber;

  /**
   * Typed as CallStatusView; the view carrying tv_status is assigned to this type, not to
   * TextView.
   */
  @NonNull
  public final CallStatusView tvStatus;

  private RowCallAudioBinding(@NonNull LinearLayout rootView,
      @NonNull CallOptionsStatusView callOptionsStatus, @NonNull ImageButton ibEndCall,
      @NonNull ImageButton ibSplit, @NonNull TextView tvName, @NonNull TextView tvNumber,
      @NonNull CallStatusView tvStatus) {
    this.rootView = rootView;
    this.callOptionsStatus = callOptionsStatus;
    this.ibEndCall = ibEndCall;
    this.ibSplit = ibSplit;
    this.tvName = tvName;
    this.tvNumber = tvNumber;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCallAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCallAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent with attachToParent false lets the inflater build layout params for that
    // parent without adding the row to it.
    View root = inflater.inflate(R.layout.row_call_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCallAudioBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If call_options_status and tv_name are both absent, the break here fires first and the
      // message names call_options_status.
      id = R.id.call_options_status;
      CallOptionsStatusView callOptionsStatus = ViewBindings.findChildViewById(rootView, id);
      if (callOptionsStatus == null) {
        break missingId;
      }

      id = R.id.ib_end_call;
      ImageButton ibEndCall = ViewBindings.findChildViewById(rootView, id);
      if (ibEndCall == null) {
        break missingId;
      }

      id = R.id.ib_split;
      ImageButton ibSplit = ViewBindings.findChildViewById(rootView, id);
      if (ibSplit == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_status;
      CallStatusView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // Reached only after all six lookups; the root cast to LinearLayout is the last step that
      // can fail.
      return new RowCallAudioBinding((LinearLayout) rootView, callOptionsStatus, ibEndCall, ibSplit,
          tvName, tvNumber, tvStatus);
    }
    // The numeric id left by the failed lookup becomes its resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
