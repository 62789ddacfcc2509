/*
 * Ties the recent-call details layout to typed fields: avatar, name, number, an add button, an
 * audio-call button, a back button and a list. Screens get an instance from inflate, which builds
 * the tree and passes it to bind, or from bind alone on a tree they already hold. bind looks up
 * the seven children in the order the fields are declared and throws at the first absent one, so a
 * returned binding has no null fields.
 */
package br.app.amax.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.app.amax.R;

/**
 * Binds fragment_recent_info, the call history of one number.
 */
public final class FragmentRecentInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bAdd;

  @NonNull
  public final ImageButton ibAudioCall;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNumber;

  /**
   * Private, so the only way in is bind, after every view has been found.
   */
  private FragmentRecentInfoBinding(@NonNull LinearLayout rootView, @NonNull Button bAdd,
      @NonNull ImageButton ibAudioCall, @NonNull ImageButton ibBack, @NonNull ImageView ivAvatar,
      @NonNull RecyclerView rvList, @NonNull TextView tvName, @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.bAdd = bAdd;
    this.ibAudioCall = ibAudioCall;
    this.ibBack = ibBack;
    this.ivAvatar = ivAvatar;
    this.rvList = rvList;
    this.tvName = tvName;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; if attachToParent is true, the root is added
    // afterwards by addView.
    View root = inflater.inflate(R.layout.fragment_recent_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecentInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in a fixed order, and the first null decides the error. If both ib_back and
      // iv_avatar were absent, the break at ib_back fires first and the message names ib_back.
      id = R.id.b_add;
      Button bAdd = ViewBindings.findChildViewById(rootView, id);
      if (bAdd == null) {
        break missingId;
      }

      id = R.id.ib_audio_call;
      ImageButton ibAudioCall = ViewBindings.findChildViewById(rootView, id);
      if (ibAudioCall == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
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

      // Reached only when all seven lookups succeeded.
      return new FragmentRecentInfoBinding((LinearLayout) rootView, bAdd, ibAudioCall, ibBack,
          ivAvatar, rvList, tvName, tvNumber);
    }
    // Turns the failing numeric id into its resource name before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
