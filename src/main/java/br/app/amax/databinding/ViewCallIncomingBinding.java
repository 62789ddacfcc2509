/*
 * Wraps the incoming-call layout so callers get typed references to its buttons, photo and text
 * views without doing their own lookups. inflate adds the layout's views into a given parent and
 * then hands that parent to bind. bind looks up every required child by ID in a fixed order and
 * builds the binding only when all eleven are found. The first ID that cannot be found stops the
 * lookup and is reported by resource name in a NullPointerException, so a layout missing any of
 * these views fails at bind time rather than later at use.
 */
package br.app.amax.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.app.amax.R;

public final class ViewCallIncomingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout flEndAndAnswerAudio;

  @NonNull
  public final FrameLayout flEndAndAnswerVideo;

  @NonNull
  public final FrameLayout flHoldAndAnswerAudio;

  @NonNull
  public final FrameLayout flHoldAndAnswerVideo;

  @NonNull
  public final ImageButton ibHangUp;

  @NonNull
  public final ImageButton ibPickupAudio;

  @NonNull
  public final ImageButton ibPickupVideo;

  @NonNull
  public final LinearLayout incCallButtons;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStatus;

  /**
   * Private so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private ViewCallIncomingBinding(@NonNull View rootView, @NonNull FrameLayout flEndAndAnswerAudio,
      @NonNull FrameLayout flEndAndAnswerVideo, @NonNull FrameLayout flHoldAndAnswerAudio,
      @NonNull FrameLayout flHoldAndAnswerVideo, @NonNull ImageButton ibHangUp,
      @NonNull ImageButton ibPickupAudio, @NonNull ImageButton ibPickupVideo,
      @NonNull LinearLayout incCallButtons, @NonNull ImageView ivPhoto, @NonNull TextView tvName,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.flEndAndAnswerAudio = flEndAndAnswerAudio;
    this.flEndAndAnswerVideo = flEndAndAnswerVideo;
    this.flHoldAndAnswerAudio = flHoldAndAnswerAudio;
    this.flHoldAndAnswerVideo = flHoldAndAnswerVideo;
    this.ibHangUp = ibHangUp;
    this.ibPickupAudio = ibPickupAudio;
    this.ibPickupVideo = ibPickupVideo;
    this.incCallButtons = incCallButtons;
    this.ivPhoto = ivPhoto;
    this.tvName = tvName;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCallIncomingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Thrown explicitly because the @NonNull annotation alone does not stop a null parent at run
    // time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a parent and no attach flag attaches the new views to parent, which is why
    // bind below searches parent rather than a returned view.
    inflater.inflate(R.layout.view_call_incoming, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewCallIncomingBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up; after a break it still names the view that was not
    // found, which the error message relies on.
    int id;
    // A labeled block: each failed lookup breaks out of it to the error path, and only a full run
    // reaches the return inside.
    missingId: {
      id = R.id.fl_end_and_answer_audio;
      FrameLayout flEndAndAnswerAudio = ViewBindings.findChildViewById(rootView, id);
      if (flEndAndAnswerAudio == null) {
        break missingId;
      }

      id = R.id.fl_end_and_answer_video;
      FrameLayout flEndAndAnswerVideo = ViewBindings.findChildViewById(rootView, id);
      if (flEndAndAnswerVideo == null) {
        break missingId;
      }

      id = R.id.fl_hold_and_answer_audio;
      FrameLayout flHoldAndAnswerAudio = ViewBindings.findChildViewById(rootView, id);
      if (flHoldAndAnswerAudio == null) {
        break missingId;
      }

      id = R.id.fl_hold_and_answer_video;
      FrameLayout flHoldAndAnswerVideo = ViewBindings.findChildViewById(rootView, id);
      if (flHoldAndAnswerVideo == null) {
        break missingId;
      }

      id = R.id.ib_hang_up;
      ImageButton ibHangUp = ViewBindings.findChildViewById(rootView, id);
      if (ibHangUp == null) {
        break missingId;
      }

      id = R.id.ib_pickup_audio;
      ImageButton ibPickupAudio = ViewBindings.findChildViewById(rootView, id);
      if (ibPickupAudio == null) {
        break missingId;
      }

      id = R.id.ib_pickup_video;
      ImageButton ibPickupVideo = ViewBindings.findChildViewById(rootView, id);
      if (ibPickupVideo == null) {
        break missingId;
      }

      id = R.id.inc_call_buttons;
      LinearLayout incCallButtons = ViewBindings.findChildViewById(rootView, id);
      if (incCallButtons == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new ViewCallIncomingBinding(rootView, flEndAndAnswerAudio, flEndAndAnswerVideo,
          flHoldAndAnswerAudio, flHoldAndAnswerVideo, ibHangUp, ibPickupAudio, ibPickupVideo,
          incCallButtons, ivPhoto, tvName, tvStatus);
    }
    // Example: if fl_end_and_answer_audio through ib_hang_up are all found but ib_pickup_audio is
    // not, id is R.id.ib_pickup_audio here and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
