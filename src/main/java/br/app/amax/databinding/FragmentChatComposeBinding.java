/*
 * Turns the fragment_chat_compose layout into a holder of its back button, number field, list and
 * open-chat button. Both inflate methods end in bind, which looks up the four children by id in
 * alphabetical order of their ids and fails on the first one absent. The holder exposes them as
 * final fields and returns the root LinearLayout from getRoot.
 */
package br.app.amax.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.app.amax.R;

/**
 * Binds fragment_chat_compose, the new-message screen.
 */
public final class FragmentChatComposeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bOpenChat;

  @NonNull
  public final EditText etNumber;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final RecyclerView rvList;

  /**
   * Private: instances come only from bind, so the fields are never null.
   */
  private FragmentChatComposeBinding(@NonNull LinearLayout rootView, @NonNull Button bOpenChat,
      @NonNull EditText etNumber, @NonNull ImageButton ibBack, @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.bOpenChat = bOpenChat;
    this.etNumber = etNumber;
    this.ibBack = ibBack;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root itself. It is then added to
    // parent by hand when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_chat_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatComposeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.b_open_chat;
      Button bOpenChat = ViewBindings.findChildViewById(rootView, id);
      if (bOpenChat == null) {
        break missingId;
      }

      id = R.id.et_number;
      EditText etNumber = ViewBindings.findChildViewById(rootView, id);
      if (etNumber == null) {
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

      return new FragmentChatComposeBinding((LinearLayout) rootView, bOpenChat, etNumber, ibBack,
          rvList);
    }
    // Example: if et_number is absent, id still holds R.id.et_number from its lookup, so the
    // message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
