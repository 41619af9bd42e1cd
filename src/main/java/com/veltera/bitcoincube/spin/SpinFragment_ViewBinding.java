/*
 * ButterKnife binder that connects SpinFragment's annotated fields to views found by id in the
 * inflated layout and sends clicks on the spin, reset-timer and back views to
 * SpinFragment.onClick. The constructor does every lookup and wires every listener at bind time.
 * unbind clears the same fields and listeners and may run only once.
 */
package com.veltera.bitcoincube.spin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltera.bitcoincube.R;

public class SpinFragment_ViewBinding implements Unbinder {
  private SpinFragment target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View view2131230973;

  private View view2131230976;

  private View view2131230767;

  @UiThread
  public SpinFragment_ViewBinding(final SpinFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the quoted description if the id is missing from the layout or
    // the view has another type.
    target.imgSpin = Utils.findRequiredViewAsType(source, R.id.img_spin, "field 'imgSpin'", ImageView.class);
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'imgArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.txt_spin_now, "field 'txtSpinNow' and method 'onClick'");
    target.txtSpinNow = Utils.castView(view, R.id.txt_spin_now, "field 'txtSpinNow'", TextView.class);
    view2131230976 = view;
    // Debouncing listeners ignore clicks that arrive right after a handled one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.txtRemainingTime = Utils.findRequiredViewAsType(source, R.id.txt_remaining_time, "field 'txtRemainingTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_reset_timer, "field 'txtResetTimer' and method 'onClick'");
    target.txtResetTimer = Utils.castView(view, R.id.txt_reset_timer, "field 'txtResetTimer'", TextView.class);
    view2131230973 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llResetTime = Utils.findRequiredViewAsType(source, R.id.ll_reset_time, "field 'llResetTime'", LinearLayout.class);
    // The back view only has a click handler, so no field is set for it.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view2131230767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SpinFragment target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgSpin = null;
    target.imgArrow = null;
    target.txtSpinNow = null;
    target.txtRemainingTime = null;
    target.txtResetTimer = null;
    target.llResetTime = null;

    // Removing the listeners drops the references to target that the anonymous listeners hold.
    view2131230976.setOnClickListener(null);
    view2131230976 = null;
    view2131230973.setOnClickListener(null);
    view2131230973 = null;
    view2131230767.setOnClickListener(null);
    view2131230767 = null;
  }
}
