/*
 * Turns the fragment_contacts layout into a holder of several views: two toolbars, the search
 * field with its open and close buttons, a drawer toggle, a contacts-access panel, the contact
 * list and a nested binding for the empty-list include. Both inflate methods end in bind, which
 * resolves nine children by id in alphabetical order of the ids. bind also wraps the included view
 * in LayoutEmptyListBinding and builds the holder only when every lookup succeeds. Any missing
 * view ends the binding with a NullPointerException naming the first absent id.
 */
package br.app.amax.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
 * Binds fragment_contacts; lEmptyList binds the included empty-list view.
 */
public final class FragmentContactsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as ImageView, so the layout view with btn_drawer_toggle must be an ImageView or a
   * subclass.
   */
  @NonNull
  public final ImageView btnDrawerToggle;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageButton ibCloseSearch;

  @NonNull
  public final ImageButton ibSearch;

  @NonNull
  public final LayoutEmptyListBinding lEmptyList;

  @NonNull
  public final LinearLayout layContactsAccess;

  @NonNull
  public final LinearLayout llBaseToolbar;

  @NonNull
  public final LinearLayout llSearchToolbar;

  @NonNull
  public final RecyclerView rvList;

  /**
   * Takes every view already resolved; it performs no lookups and no checks of its own.
   */
  private FragmentContactsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnDrawerToggle, @NonNull EditText etSearch,
      @NonNull ImageButton ibCloseSearch, @NonNull ImageButton ibSearch,
      @NonNull LayoutEmptyListBinding lEmptyList, @NonNull LinearLayout layContactsAccess,
      @NonNull LinearLayout llBaseToolbar, @NonNull LinearLayout llSearchToolbar,
      @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.btnDrawerToggle = btnDrawerToggle;
    this.etSearch = etSearch;
    this.ibCloseSearch = ibCloseSearch;
    this.ibSearch = ibSearch;
    this.lEmptyList = lEmptyList;
    this.layContactsAccess = layContactsAccess;
    this.llBaseToolbar = llBaseToolbar;
    this.llSearchToolbar = llSearchToolbar;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root comes back detached, and its layout params from the file are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactsBinding bind(@NonNull View rootView) {
    // Tracks the id being searched, so the code after the labelled block can name whichever lookup
    // failed.
    int id;
    missingId: {
      id = R.id.btn_drawer_toggle;
      ImageView btnDrawerToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnDrawerToggle == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ib_close_search;
      ImageButton ibCloseSearch = ViewBindings.findChildViewById(rootView, id);
      if (ibCloseSearch == null) {
        break missingId;
      }

      id = R.id.ib_search;
      ImageButton ibSearch = ViewBindings.findChildViewById(rootView, id);
      if (ibSearch == null) {
        break missingId;
      }

      id = R.id.l_empty_list;
      // Fetched as a plain View and turned into LayoutEmptyListBinding below; the nested bind runs
      // before lay_contacts_access and the later ids are checked.
      View lEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (lEmptyList == null) {
        break missingId;
      }
      LayoutEmptyListBinding binding_lEmptyList = LayoutEmptyListBinding.bind(lEmptyList);

      // Example: if lay_contacts_access and rv_list are both absent, id is
      // R.id.lay_contacts_access at the break, so only that one is reported.
      id = R.id.lay_contacts_access;
      LinearLayout layContactsAccess = ViewBindings.findChildViewById(rootView, id);
      if (layContactsAccess == null) {
        break missingId;
      }

      id = R.id.ll_base_toolbar;
      LinearLayout llBaseToolbar = ViewBindings.findChildViewById(rootView, id);
      if (llBaseToolbar == null) {
        break missingId;
      }

      id = R.id.ll_search_toolbar;
      LinearLayout llSearchToolbar = ViewBindings.findChildViewById(rootView, id);
      if (llSearchToolbar == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters; every argument is a view except
      // binding_lEmptyList.
      return new FragmentContactsBinding((LinearLayout) rootView, btnDrawerToggle, etSearch,
          ibCloseSearch, ibSearch, binding_lEmptyList, layContactsAccess, llBaseToolbar,
          llSearchToolbar, rvList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
