/*
 * Gives typed access to the logs screen's views: a back button, a path label, a list, a
 * file-access panel and its button, and an included empty-list layout. inflate builds the tree and
 * passes it to bind. bind finds each required child by id in a fixed order and throws at the first
 * one that is missing. For the included layout it nests a LayoutEmptyListBinding, so that layout's
 * fields are reached through lEmptyList.
 */
package br.app.amax.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Binds fragment_logs; lEmptyList binds the included empty-list view.
 */
public final class FragmentLogsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bAllowAccess;

  @NonNull
  public final ImageButton ibBack;

  /**
   * A nested binding rather than a View. Code reaches the included layout's views through this
   * object's own fields.
   */
  @NonNull
  public final LayoutEmptyListBinding lEmptyList;

  @NonNull
  public final LinearLayout layFilesAccess;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvPath;

  private FragmentLogsBinding(@NonNull LinearLayout rootView, @NonNull Button bAllowAccess,
      @NonNull ImageButton ibBack, @NonNull LayoutEmptyListBinding lEmptyList,
      @NonNull LinearLayout layFilesAccess, @NonNull RecyclerView rvList,
      @NonNull TextView tvPath) {
    this.rootView = rootView;
    this.bAllowAccess = bAllowAccess;
    this.ibBack = ibBack;
    this.lEmptyList = lEmptyList;
    this.layFilesAccess = layFilesAccess;
    this.rvList = rvList;
    this.tvPath = tvPath;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the layout root is returned; a true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_logs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.b_allow_access;
      Button bAllowAccess = ViewBindings.findChildViewById(rootView, id);
      if (bAllowAccess == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.l_empty_list;
      // Fetched as a plain View because LayoutEmptyListBinding.bind does its own cast to
      // LinearLayout.
      View lEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (lEmptyList == null) {
        break missingId;
      }
      // Built only after the null check, so LayoutEmptyListBinding.bind is never given a missing
      // view from here. The nested bind throws ClassCastException if the included root is not a
      // LinearLayout.
      LayoutEmptyListBinding binding_lEmptyList = LayoutEmptyListBinding.bind(lEmptyList);

      id = R.id.lay_files_access;
      LinearLayout layFilesAccess = ViewBindings.findChildViewById(rootView, id);
      if (layFilesAccess == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_path;
      TextView tvPath = ViewBindings.findChildViewById(rootView, id);
      if (tvPath == null) {
        break missingId;
      }

      return new FragmentLogsBinding((LinearLayout) rootView, bAllowAccess, ibBack,
          binding_lEmptyList, layFilesAccess, rvList, tvPath);
    }
    // id holds the last id that was tried, which is the first one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
