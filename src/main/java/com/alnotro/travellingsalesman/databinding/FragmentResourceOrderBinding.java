/*
 * Binds the fragment_resource_order layout to one Resource value without exposing any views as
 * fields. The static factories inflate or bind the layout through the data binding library, which
 * supplies the concrete subclass that implements setData. getData returns whatever setData last
 * stored, and null before that.
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.model.resources.Resource;

public abstract class FragmentResourceOrderBinding extends ViewDataBinding {
  @Bindable
  protected Resource mData;

  /**
   * Only forwards to the base class; this type keeps no view.
   */
  protected FragmentResourceOrderBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setData(@Nullable Resource data);

  @Nullable
  public Resource getData() {
    return mData;
  }

  @NonNull
  public static FragmentResourceOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentResourceOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentResourceOrderBinding>inflateInternal(inflater, R.layout.fragment_resource_order, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add the root view itself.
   */
  @NonNull
  public static FragmentResourceOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentResourceOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentResourceOrderBinding>inflateInternal(inflater, R.layout.fragment_resource_order, null, false, component);
  }

  public static FragmentResourceOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated; the library's result for fragment_resource_order is cast to this type.
   */
  @Deprecated
  public static FragmentResourceOrderBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentResourceOrderBinding)bind(component, view, R.layout.fragment_resource_order);
  }
}
