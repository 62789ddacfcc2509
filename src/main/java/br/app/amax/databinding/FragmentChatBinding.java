/*
 * Turns the fragment_chat layout into a holder of its back button, contact name, message list,
 * message field and send button. Callers inflate the layout, with or without a parent, or pass an
 * existing view to bind. Each path ends in bind, which resolves five children by id and returns a
 * holder only if all are present. Otherwise a NullPointerException carries the resource name of
 * the first missing one.
 */
package br.app.amax.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.app.amax.R;

/**
 * Binds fragment_chat: header (back, name), the message list and the input with its send button.
 */
public final class FragmentChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bSend;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvName;

  private FragmentChatBinding(@NonNull LinearLayout rootView, @NonNull Button bSend,
      @NonNull EditText etMessage, @NonNull ImageButton ibBack, @NonNull RecyclerView rvList,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.bSend = bSend;
    this.etMessage = etMessage;
    this.ibBack = ibBack;
    this.rvList = rvList;
    this.tvName = tvName;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, matching the cast made in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root comes back detached, with no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    // Holds the id last searched for; the exit after the labelled block relies on it to name the
    // missing view.
    int id;
    missingId: {
      id = R.id.b_send;
      // findChildViewById is generic, so a view with this id but a different type fails here with
      // ClassCastException instead of returning null.
      Button bSend = ViewBindings.findChildViewById(rootView, id);
      if (bSend == null) {
        break missingId;
      }

      id = R.id.et_message;
      EditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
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

      return new FragmentChatBinding((LinearLayout) rootView, bSend, etMessage, ibBack, rvList,
          tvName);
    }
    // Reached only through a break, when one of the five lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
