/*
 * Binds the conference-call view: hang-up, hold, more and mute buttons plus two LinearLayouts for
 * options and slots. As with the audio-call view, inflate places the layout's contents directly
 * into the supplied parent and binds the parent, so getRoot() returns that container. bind checks
 * six children in order and throws at the first one missing.
 */
package br.app.amax.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.app.amax.R;

public final class ViewCallConferenceBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton ibHangUp;

  @NonNull
  public final ImageButton ibHold;

  @NonNull
  public final ImageButton ibMore;

  @NonNull
  public final ImageButton ibMute;

  @NonNull
  public final LinearLayout llOptions;

  @NonNull
  public final LinearLayout llSlots;

  private ViewCallConferenceBinding(@NonNull View rootView, @NonNull ImageButton ibHangUp,
      @NonNull ImageButton ibHold, @NonNull ImageButton ibMore, @NonNull ImageButton ibMute,
      @NonNull LinearLayout llOptions, @NonNull LinearLayout llSlots) {
    this.rootView = rootView;
    this.ibHangUp = ibHangUp;
    this.ibHold = ibHold;
    this.ibMore = ibMore;
    this.ibMute = ibMute;
    this.llOptions = llOptions;
    this.llSlots = llSlots;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCallConferenceBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit null check gives a clear error before inflation, because the content can only be
    // attached to a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout is attached to parent immediately. Repeated calls on the same container add
    // another copy of the views each time.
    inflater.inflate(R.layout.view_call_conference, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewCallConferenceBinding bind(@NonNull View rootView) {
    int id;
    // The lookups go from ib_hang_up to ll_slots. id always holds the ID currently being searched,
    // for use in the error message.
    missingId: {
      id = R.id.ib_hang_up;
      ImageButton ibHangUp = ViewBindings.findChildViewById(rootView, id);
      if (ibHangUp == null) {
        break missingId;
      }

      id = R.id.ib_hold;
      ImageButton ibHold = ViewBindings.findChildViewById(rootView, id);
      if (ibHold == null) {
        break missingId;
      }

      id = R.id.ib_more;
      ImageButton ibMore = ViewBindings.findChildViewById(rootView, id);
      if (ibMore == null) {
        break missingId;
      }

      id = R.id.ib_mute;
      ImageButton ibMute = ViewBindings.findChildViewById(rootView, id);
      if (ibMute == null) {
        break missingId;
      }

      id = R.id.ll_options;
      LinearLayout llOptions = ViewBindings.findChildViewById(rootView, id);
      if (llOptions == null) {
        break missingId;
      }

      id = R.id.ll_slots;
      LinearLayout llSlots = ViewBindings.findChildViewById(rootView, id);
      if (llSlots == null) {
        break missingId;
      }

      // All six fields are confirmed non-null at this point.
      return new ViewCallConferenceBinding(rootView, ibHangUp, ibHold, ibMore, ibMute, llOptions,
          llSlots);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
