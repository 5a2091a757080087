/*
 * Binds the views of the activity_advert_webview_lib layout to typed fields. Either inflate
 * variant builds the view tree and passes its root to bind, which finds each required child by ID
 * and hands them all to the private constructor. bind can also be called directly on a tree that
 * was inflated elsewhere. The binding holds only references, and each field is set once at
 * construction.
 */
package com.ma.advertisingactivity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ma.advertisingactivity.R;
import com.ma.loader.Loader;
import com.ma.webviewlib.WebView;

public final class ActivityAdvertWebviewLibBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnRefresh;

  /**
   * Not a separate child: bind fills this with the root view itself, so container and getRoot()
   * return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView errorImg;

  @NonNull
  public final ConstraintLayout layoutNoInternet;

  @NonNull
  public final Loader progressBar;

  @NonNull
  public final TextView tvNoInternet;

  @NonNull
  public final WebView web;

  private ActivityAdvertWebviewLibBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnRefresh, @NonNull ConstraintLayout container,
      @NonNull ImageView errorImg, @NonNull ConstraintLayout layoutNoInternet,
      @NonNull Loader progressBar, @NonNull TextView tvNoInternet, @NonNull WebView web) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.container = container;
    this.errorImg = errorImg;
    this.layoutNoInternet = layoutNoInternet;
    this.progressBar = progressBar;
    this.tvNoInternet = tvNoInternet;
    this.web = web;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdvertWebviewLibBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdvertWebviewLibBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, while a non-null parent still
    // supplies layout parameters. Attaching is done by hand below only when asked, so with
    // attachToParent true the parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.activity_advert_webview_lib, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdvertWebviewLibBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup stores its ID in id before searching, so a break out of the labeled block
      // leaves id holding the first ID not found. Lookups run in field order, so if both error_img
      // and web are missing, the error names error_img.
      id = R.id.btn_refresh;
      MaterialButton btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose root is not a ConstraintLayout
      // fails here with ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.error_img;
      ImageView errorImg = ViewBindings.findChildViewById(rootView, id);
      if (errorImg == null) {
        break missingId;
      }

      id = R.id.layout_no_internet;
      ConstraintLayout layoutNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoInternet == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      Loader progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_no_internet;
      TextView tvNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (tvNoInternet == null) {
        break missingId;
      }

      id = R.id.web;
      WebView web = ViewBindings.findChildViewById(rootView, id);
      if (web == null) {
        break missingId;
      }

      return new ActivityAdvertWebviewLibBinding((ConstraintLayout) rootView, btnRefresh, container,
          errorImg, layoutNoInternet, progressBar, tvNoInternet, web);
    }
    // Turns the numeric ID into its resource name, so the thrown NullPointerException names the
    // view that the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
