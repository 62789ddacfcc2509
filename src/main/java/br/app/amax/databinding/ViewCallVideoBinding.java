/*
 * Binds the video-call layout, giving typed access to its control buttons, the two SurfaceView
 * video surfaces, the name and number texts and two app-specific views, CallOptionsStatusView and
 * CallStatusView. inflate attaches the layout's views to a parent and binds that parent, so the
 * parent becomes the binding's root. bind looks up all thirteen children in a fixed order and
 * constructs the binding only when each one is present. The first missing ID stops the search and
 * is reported by resource name in a NullPointerException.
 */
package br.app.amax.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.app.amax.R;
import br.app.amax.ui.call.common.CallOptionsStatusView;
import br.app.amax.ui.call.common.CallStatusView;

public final class ViewCallVideoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CallOptionsStatusView callOptionsStatus;

  @NonNull
  public final ImageButton ibHangUp;

  @NonNull
  public final ImageButton ibHold;

  @NonNull
  public final ImageButton ibMore;

  @NonNull
  public final ImageButton ibMulticalls;

  @NonNull
  public final ImageButton ibMute;

  @NonNull
  public final ImageButton ibSwitch;

  @NonNull
  public final LinearLayout llOptions;

  @NonNull
  public final SurfaceView svIncomingVideo;

  @NonNull
  public final SurfaceView svOutcomingVideo;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNumber;

  /**
   * Its declared type is CallStatusView; bind assigns the lookup result to this type, so the
   * tv_status view in this layout must be one.
   */
  @NonNull
  public final CallStatusView tvStatus;

  /**
   * Private; only bind calls it, after every argument has been found non-null.
   */
  private ViewCallVideoBinding(@NonNull View rootView,
      @NonNull CallOptionsStatusView callOptionsStatus, @NonNull ImageButton ibHangUp,
      @NonNull ImageButton ibHold, @NonNull ImageButton ibMore, @NonNull ImageButton ibMulticalls,
      @NonNull ImageButton ibMute, @NonNull ImageButton ibSwitch, @NonNull LinearLayout llOptions,
      @NonNull SurfaceView svIncomingVideo, @NonNull SurfaceView svOutcomingVideo,
      @NonNull TextView tvName, @NonNull TextView tvNumber, @NonNull CallStatusView tvStatus) {
    this.rootView = rootView;
    this.callOptionsStatus = callOptionsStatus;
    this.ibHangUp = ibHangUp;
    this.ibHold = ibHold;
    this.ibMore = ibMore;
    this.ibMulticalls = ibMulticalls;
    this.ibMute = ibMute;
    this.ibSwitch = ibSwitch;
    this.llOptions = llOptions;
    this.svIncomingVideo = svIncomingVideo;
    this.svOutcomingVideo = svOutcomingVideo;
    this.tvName = tvName;
    this.tvNumber = tvNumber;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view passed to bind, which after inflate is the caller's parent container.
    return rootView;
  }

  @NonNull
  public static ViewCallVideoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check because @NonNull is only an annotation and does not reject null at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout is attached directly into parent, so bind is run on parent to find the new
    // children.
    inflater.inflate(R.layout.view_call_video, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewCallVideoBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, when a lookup fails, it still holds the ID that was
    // missing.
    int id;
    // Each null result breaks out of this labeled block; reaching the code after it means a view
    // was missing, while success returns from inside.
    missingId: {
      // Lookups run in this order, so when several views are missing only the first in this
      // sequence is reported.
      id = R.id.call_options_status;
      CallOptionsStatusView callOptionsStatus = ViewBindings.findChildViewById(rootView, id);
      if (callOptionsStatus == null) {
        break missingId;
      }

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

      id = R.id.ib_multicalls;
      ImageButton ibMulticalls = ViewBindings.findChildViewById(rootView, id);
      if (ibMulticalls == null) {
        break missingId;
      }

      id = R.id.ib_mute;
      ImageButton ibMute = ViewBindings.findChildViewById(rootView, id);
      if (ibMute == null) {
        break missingId;
      }

      id = R.id.ib_switch;
      ImageButton ibSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ibSwitch == null) {
        break missingId;
      }

      id = R.id.ll_options;
      LinearLayout llOptions = ViewBindings.findChildViewById(rootView, id);
      if (llOptions == null) {
        break missingId;
      }

      id = R.id.sv_incoming_video;
      SurfaceView svIncomingVideo = ViewBindings.findChildViewById(rootView, id);
      if (svIncomingVideo == null) {
        break missingId;
      }

      id = R.id.sv_outcoming_video;
      SurfaceView svOutcomingVideo = ViewBindings.findChildViewById(rootView, id);
      if (svOutcomingVideo == null) {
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

      return new ViewCallVideoBinding(rootView, callOptionsStatus, ibHangUp, ibHold, ibMore,
          ibMulticalls, ibMute, ibSwitch, llOptions, svIncomingVideo, svOutcomingVideo, tvName,
          tvNumber, tvStatus);
    }
    // Example: with call_options_status and ib_hang_up present but ib_hold absent, id equals
    // R.id.ib_hold and the exception text is the fixed prefix followed by that ID's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
