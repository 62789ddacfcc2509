/*
 * Turns the fragment_chats layout into a holder of its new-message button, chat list, a ViewStatus
 * view and a nested binding for the empty-list include. Both inflate methods lead to bind, which
 * resolves the children by id in a fixed order and builds the holder only when all are found.
 * Along the way, bind wraps the included view in a LayoutEmptyListBinding.
 */
package br.app.amax.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.app.amax.R;

import br.app.amax.ui.main.helpers.ViewStatus;

/**
 * Binds fragment_chats; lEmptyList binds the included empty-list view.
 */
public final class FragmentChatsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bNewMessage;

  @NonNull
  public final LayoutEmptyListBinding lEmptyList;

  @NonNull
  public final RecyclerView rvList;

  /**
   * Typed as the app's own ViewStatus, so the layout must declare v_status with that class or a
   * subclass.
   */
  @NonNull
  public final ViewStatus vStatus;

  private FragmentChatsBinding(@NonNull LinearLayout rootView, @NonNull Button bNewMessage,
      @NonNull LayoutEmptyListBinding lEmptyList, @NonNull RecyclerView rvList,
      @NonNull ViewStatus vStatus) {
    this.rootView = rootView;
    this.bNewMessage = bNewMessage;
    this.lEmptyList = lEmptyList;
    this.rvList = rvList;
    this.vStatus = vStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_chats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.b_new_message;
      Button bNewMessage = ViewBindings.findChildViewById(rootView, id);
      if (bNewMessage == null) {
        break missingId;
      }

      id = R.id.l_empty_list;
      // Looked up as a plain View because it only serves as the root passed to
      // LayoutEmptyListBinding.bind.
      View lEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (lEmptyList == null) {
        break missingId;
      }
      // Bound before rv_list and v_status are checked, so any failure inside the nested bind comes
      // first.
      LayoutEmptyListBinding binding_lEmptyList = LayoutEmptyListBinding.bind(lEmptyList);

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.v_status;
      ViewStatus vStatus = ViewBindings.findChildViewById(rootView, id);
      if (vStatus == null) {
        break missingId;
      }

      // The nested binding, not the raw included view, is what gets stored in lEmptyList.
      return new FragmentChatsBinding((LinearLayout) rootView, bNewMessage, binding_lEmptyList,
          rvList, vStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
