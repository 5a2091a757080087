/*
 * Binds the activity_compile_builder layout, whose root must be a ConstraintLayout holding a
 * Loader with ID loader. inflate creates the tree and forwards its root to bind. bind looks up
 * that child and builds the binding, or throws NullPointerException naming the ID when the child
 * is absent.
 */
package com.ma.compilebuilder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ma.compilebuilder.R;
import com.ma.loader.Loader;

public final class ActivityCompileBuilderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Loader loader;

  private ActivityCompileBuilderBinding(@NonNull ConstraintLayout rootView, @NonNull Loader loader) {
    this.rootView = rootView;
    this.loader = loader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompileBuilderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompileBuilderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the parent only lends layout parameters. addView below
    // runs only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_compile_builder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompileBuilderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loader;
      Loader loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      return new ActivityCompileBuilderBinding((ConstraintLayout) rootView, loader);
    }
    // Reached only through break, with id still set to R.id.loader, the one lookup here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
