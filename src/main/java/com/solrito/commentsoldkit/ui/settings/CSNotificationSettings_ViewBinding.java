/*
 * Binds the save button of CSNotificationSettings from the inflated view and clears it again on
 * unbind. The constructor fails through Utils.findRequiredViewAsType when no save_settings view of
 * type Button is present.
 */
package com.solrito.commentsoldkit.ui.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrito.commentsoldkit.R;

public class CSNotificationSettings_ViewBinding implements Unbinder {
  private CSNotificationSettings target;

  @UiThread
  public CSNotificationSettings_ViewBinding(CSNotificationSettings target, View source) {
    this.target = target;

    target.mSaveSettingsButton = Utils.findRequiredViewAsType(source, R.id.save_settings, "field 'mSaveSettingsButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CSNotificationSettings target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSaveSettingsButton = null;
  }
}
