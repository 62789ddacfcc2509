/*
 * Binds the audio-call view, which has a call status display, an option status view, several image
 * buttons, option rows and a name and photo. The only inflate overload adds the layout's views
 * straight into the given parent and then binds against that parent. The parent therefore becomes
 * the binding's root, and the layout contributes children rather than a root of its own. bind
 * resolves sixteen required children in a fixed order and throws on the first one it cannot find.
 */
package br.app.amax.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.app.amax.R;
import br.app.amax.ui.call.common.CallOptionsStatusView;
import br.app.amax.ui.call.common.CallStatusView;

public final class ViewCallAudioBinding implements ViewBinding {
  /**
   * The root is typed as a plain View because it is whichever view was passed to bind. After
   * inflate, that is the caller's parent container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CallOptionsStatusView callOptionsStatus;

  @NonNull
  public final LinearLayout endCall;

  @NonNull
  public final ImageButton ibDialpad;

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
  public final ImageButton ibSpeaker;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final LinearLayout llOptions1;

  @NonNull
  public final LinearLayout llOptions2;

  @NonNull
  public final LinearLayout textButton1;

  @NonNull
  public final LinearLayout textButton2;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final CallStatusView tvStatus;

  private ViewCallAudioBinding(@NonNull View rootView,
      @NonNull CallOptionsStatusView callOptionsStatus, @NonNull LinearLayout endCall,
      @NonNull ImageButton ibDialpad, @NonNull ImageButton ibHangUp, @NonNull ImageButton ibHold,
      @NonNull ImageButton ibMore, @NonNull ImageButton ibMulticalls, @NonNull ImageButton ibMute,
      @NonNull ImageButton ibSpeaker, @NonNull ImageView ivPhoto,
      @NonNull LinearLayout llOptions1, @NonNull LinearLayout llOptions2,
      @NonNull LinearLayout textButton1, @NonNull LinearLayout textButton2,
      @NonNull TextView tvName, @NonNull CallStatusView tvStatus) {
    this.rootView = rootView;
    this.callOptionsStatus = callOptionsStatus;
    this.endCall = endCall;
    this.ibDialpad = ibDialpad;
    this.ibHangUp = ibHangUp;
    this.ibHold = ibHold;
    this.ibMore = ibMore;
    this.ibMulticalls = ibMulticalls;
    this.ibMute = ibMute;
    this.ibSpeaker = ibSpeaker;
    this.ivPhoto = ivPhoto;
    this.llOptions1 = llOptions1;
    this.llOptions2 = llOptions2;
    this.textButton1 = textButton1;
    this.textButton2 = textButton2;
    this.tvName = tvName;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCallAudioBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory here because the inflated views have nowhere else to go. A null is
    // rejected before inflation with a message naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, since parent is non-null.
    // The method therefore has no attachToParent flag, and calling it twice on one parent adds the
    // views twice.
    inflater.inflate(R.layout.view_call_audio, parent);
    // Binding against parent rather than the value inflate returned means the lookups search the
    // whole container. Views already in the parent with the same IDs may be found instead.
    return bind(parent);
  }

  @NonNull
  public static ViewCallAudioBinding bind(@NonNull View rootView) {
    int id;
    // The sixteen lookups run from call_options_status through tv_status. Only after every one
    // succeeds is the holder created, so a partially bound instance never exists.
    missingId: {
      id = R.id.call_options_status;
      CallOptionsStatusView callOptionsStatus = ViewBindings.findChildViewById(rootView, id);
      if (callOptionsStatus == null) {
        break missingId;
      }

      id = R.id.end_call;
      LinearLayout endCall = ViewBindings.findChildViewById(rootView, id);
      if (endCall == null) {
        break missingId;
      }

      id = R.id.ib_dialpad;
      ImageButton ibDialpad = ViewBindings.findChildViewById(rootView, id);
      if (ibDialpad == null) {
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

      id = R.id.ib_speaker;
      ImageButton ibSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (ibSpeaker == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.ll_options_1;
      LinearLayout llOptions1 = ViewBindings.findChildViewById(rootView, id);
      if (llOptions1 == null) {
        break missingId;
      }

      id = R.id.ll_options_2;
      LinearLayout llOptions2 = ViewBindings.findChildViewById(rootView, id);
      if (llOptions2 == null) {
        break missingId;
      }

      id = br.app.amax.R.id.text_button1;
      LinearLayout textButton1 = ViewBindings.findChildViewById(rootView, id);
      if (textButton1 == null) {
        break missingId;
      }

      id = br.app.amax.R.id.text_button2;
      LinearLayout textButton2 = ViewBindings.findChildViewById(rootView, id);
      if (textButton2 == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_status;
      // tvStatus has the custom CallStatusView type. A view with this ID of any other class fails
      // the cast.
      CallStatusView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // No cast is applied to the root, so any View with the required descendants can be bound.
      return new ViewCallAudioBinding(rootView, callOptionsStatus, endCall, ibDialpad, ibHangUp,
          ibHold, ibMore, ibMulticalls, ibMute, ibSpeaker, ivPhoto, llOptions1, llOptions2,
          textButton1, textButton2, tvName, tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
