/*
 * Shows a dialog that cannot be cancelled, with an inflated layout whose image spins continuously.
 * onCreateDialog builds the dialog and keeps the animation in a field, and onDismiss later stops
 * that animation.
 */
package com.amap.api.col.n3;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import cn.cstonline.peldeno3.R;

public final class LoadingDialogFragment
  extends DialogFragment
{
  private Animation rotation;
  
  public final Dialog onCreateDialog(Bundle savedInstanceState)
  {
    Activity activity = getActivity();
    Dialog dialog = new Dialog(activity);
    dialog.requestWindowFeature(1);
    dialog.getWindow().setBackgroundDrawableResource(17170445);
    View contentView = com.amap.api.navi.utils.h.a(getActivity(), R.array.constellation, null);
    ImageView spinner = (ImageView)contentView.findViewById(2147418154);
    // Turns from 0 to 360 degrees. With the 2000 ms duration and repeat count -1 set below, the
    // image makes one turn every two seconds without stopping.
    this.rotation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
    this.rotation.setRepeatCount(-1);
    this.rotation.setInterpolator(new LinearInterpolator());
    this.rotation.setDuration(2000L);
    this.rotation.setRepeatCount(-1);
    spinner.startAnimation(this.rotation);
    dialog.setContentView(contentView);
    // Back presses and outside taps cannot close it, so it has to be dismissed in code.
    dialog.setCancelable(false);
    return dialog;
  }
  
  public final void onDismiss(DialogInterface dialogInterface)
  {
    super.onDismiss(dialogInterface);
    // rotation is null if onCreateDialog never ran.
    if (this.rotation != null) {
      this.rotation.cancel();
    }
  }
}
