/*
 * Wraps the row_notification layout as a typed binding that holds a reference to the row's status
 * image and the Notification the row displays. Callers get an instance from the static inflate or
 * bind entry points. Each non-deprecated overload fills in DataBindingUtil's default component and
 * delegates to its deprecated sibling, which calls the ViewDataBinding helpers with
 * R.layout.row_notification. Writing a Notification into the views is left to the subclass's
 * setData.
 */
package com.alnotro.travellingsalesman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.model.notifications.Notification;

public abstract class RowNotificationBinding extends ViewDataBinding {
  @NonNull
  public final ImageView notificationStatusImageView;
  @Bindable
  protected Notification mData;

  protected RowNotificationBinding(Object bindingComponent,
      View root, int localFieldCount, ImageView notificationStatusImageView) {
    super(bindingComponent, root, localFieldCount);
    this.notificationStatusImageView = notificationStatusImageView;
  }
  /**
   * RowNotificationBindingImpl implements this by storing the value and scheduling a rebind; null
   * is accepted.
   */
  public abstract void setData(@Nullable Notification data);

  @Nullable
  public Notification getData() {
    return mData;
  }

  @NonNull
  public static RowNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static RowNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast succeeds only if the binding created for R.layout.row_notification is of this type.
    // When attachToRoot is true, the inflated row is added to root.
    return (RowNotificationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_notification, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static RowNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static RowNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null root with attachToRoot false gives a detached row whose layout params are not derived
    // from any parent.
    return (RowNotificationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_notification, null, false, bindingComponent);
  }
  @NonNull
  public static RowNotificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static RowNotificationBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Binds a view already inflated from row_notification instead of inflating a new one.
    return (RowNotificationBinding)bind(bindingComponent, view, R.layout.row_notification);
  }
}
