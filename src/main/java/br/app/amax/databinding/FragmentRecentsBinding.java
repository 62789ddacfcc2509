/*
 * Binds the recents screen: a drawer-toggle image, a more button, a list and an included
 * empty-list layout. inflate builds the tree and passes it to bind. bind looks up the four
 * children in order and throws at the first that is absent. For the included layout it builds a
 * LayoutEmptyListBinding, so callers reach that layout's views through lEmptyList.
 */
package br.app.amax.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.app.amax.R;

/**
 * Binds fragment_recents; lEmptyList binds the included empty-list view.
 */
public final class FragmentRecentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ImageView. An ImageButton in the layout would also fit, since ImageButton extends
   * ImageView.
   */
  @NonNull
  public final ImageView btnDrawerToggle;

  @NonNull
  public final ImageButton ibMore;

  @NonNull
  public final LayoutEmptyListBinding lEmptyList;

  @NonNull
  public final RecyclerView rvList;

  private FragmentRecentsBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnDrawerToggle,
      @NonNull ImageButton ibMore, @NonNull LayoutEmptyListBinding lEmptyList,
      @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.btnDrawerToggle = btnDrawerToggle;
    this.ibMore = ibMore;
    this.lEmptyList = lEmptyList;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; a true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_recents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecentsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_drawer_toggle;
      ImageView btnDrawerToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnDrawerToggle == null) {
        break missingId;
      }

      id = R.id.ib_more;
      ImageButton ibMore = ViewBindings.findChildViewById(rootView, id);
      if (ibMore == null) {
        break missingId;
      }

      id = R.id.l_empty_list;
      // Taken as a plain View so the nested binding can apply its own LinearLayout cast.
      View lEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (lEmptyList == null) {
        break missingId;
      }
      // Nested only after the null check. A missing l_empty_list is reported by this method's own
      // message, not by the nested bind.
      LayoutEmptyListBinding binding_lEmptyList = LayoutEmptyListBinding.bind(lEmptyList);

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after every lookup has passed.
      return new FragmentRecentsBinding((LinearLayout) rootView, btnDrawerToggle, ibMore,
          binding_lEmptyList, rvList);
    }
    // id still holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
