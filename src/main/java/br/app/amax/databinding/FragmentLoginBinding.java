/*
 * Holds typed references to the login layout's views, so callers read fields instead of searching
 * the tree themselves. Callers either call inflate, which builds the layout and passes it to bind,
 * or pass a tree they already have straight to bind. bind looks up each required child by id,
 * stops at the first one that is absent and throws with its name, and otherwise builds the
 * binding. The root FrameLayout is stored in two fields, rootView and backgroundContainer.
 */
package br.app.amax.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.app.amax.R;

/**
 * Binds fragment_login. The root is the background_container FrameLayout itself.
 */
public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button bRegister;

  @NonNull
  public final Button bScanQRCode;

  @NonNull
  public final FrameLayout backgroundContainer;

  @NonNull
  public final ImageButton btnTogglePasswordVisibility;

  @NonNull
  public final EditText etDomain;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final ImageButton ibSettings;

  /**
   * Private, so an instance can only come from bind, which has already checked that each argument
   * was found.
   */
  private FragmentLoginBinding(@NonNull FrameLayout rootView, @NonNull Button bRegister,
      @NonNull Button bScanQRCode, @NonNull FrameLayout backgroundContainer,
      @NonNull ImageButton btnTogglePasswordVisibility, @NonNull EditText etDomain,
      @NonNull EditText etPassword, @NonNull EditText etUsername, @NonNull ImageButton ibSettings) {
    this.rootView = rootView;
    this.bRegister = bRegister;
    this.bScanQRCode = bScanQRCode;
    this.backgroundContainer = backgroundContainer;
    this.btnTogglePasswordVisibility = btnTogglePasswordVisibility;
    this.etDomain = etDomain;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.ibSettings = ibSettings;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that fit it. Attaching is
    // left false here and done by addView below, so the returned View is always the layout root
    // and never the parent.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException instead of the missing-view error.
      FrameLayout backgroundContainer = (FrameLayout) rootView;

      // Each lookup first writes its id into id, so after a break out of the labelled block id
      // still names the view that was not found. For example, if b_register is present but
      // bScanQRCode is not, the message names bScanQRCode.
      id = R.id.b_register;
      Button bRegister = ViewBindings.findChildViewById(rootView, id);
      if (bRegister == null) {
        break missingId;
      }

      id = R.id.bScanQRCode;
      Button bScanQRCode = ViewBindings.findChildViewById(rootView, id);
      if (bScanQRCode == null) {
        break missingId;
      }

      id = R.id.btn_toggle_password_visibility;
      ImageButton btnTogglePasswordVisibility = ViewBindings.findChildViewById(rootView, id);
      if (btnTogglePasswordVisibility == null) {
        break missingId;
      }

      id = R.id.et_domain;
      EditText etDomain = ViewBindings.findChildViewById(rootView, id);
      if (etDomain == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_username;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.ib_settings;
      ImageButton ibSettings = ViewBindings.findChildViewById(rootView, id);
      if (ibSettings == null) {
        break missingId;
      }

      return new FragmentLoginBinding((FrameLayout) rootView, bRegister, bScanQRCode,
          backgroundContainer, btnTogglePasswordVisibility, etDomain, etPassword, etUsername,
          ibSettings);
    }
    // Reached only by a break. getResourceName turns the numeric id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
