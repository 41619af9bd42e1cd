/*
 * Connects WalletFragment to its layout. The constructor looks up each view by id, casts it into
 * the fragment's field and attaches a click listener that forwards to WalletFragment.onClick.
 * unbind reverses this, clearing the fragment's fields first and then the listeners kept in this
 * class's view fields. Construction needs the inflated layout, and unbind may run only once.
 */
package com.veltera.bitcoincube.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltera.bitcoincube.R;

public class WalletFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private WalletFragment target;

  private View view2131230771;

  private View view2131230774;

  private View view2131230780;

  private View view2131230781;

  private View view2131230767;

  @UiThread
  public WalletFragment_ViewBinding(final WalletFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming this field and method when the id is missing
    // from the layout, so a layout that drops the button fails here at bind time.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", ImageView.class);
    view2131230771 = view;
    // DebouncingOnClickListener drops a click that arrives right after another, before the main
    // thread's next frame, so a quick double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_prev, "field 'btnPrev' and method 'onClick'");
    target.btnPrev = Utils.castView(view, R.id.btn_prev, "field 'btnPrev'", ImageView.class);
    view2131230774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These views take no clicks, so each is looked up and cast in one step and no reference is
    // kept here.
    target.viewAnimator = Utils.findRequiredViewAsType(source, R.id.viewAnimator, "field 'viewAnimator'", ViewAnimator.class);
    target.etWalletAddress = Utils.findRequiredViewAsType(source, R.id.et_wallet_address, "field 'etWalletAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_withdraw_bitcoin, "field 'btnWithdrawBitcoin' and method 'onClick'");
    target.btnWithdrawBitcoin = Utils.castView(view, R.id.btn_withdraw_bitcoin, "field 'btnWithdrawBitcoin'", Button.class);
    view2131230780 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etEmailAddress = Utils.findRequiredViewAsType(source, R.id.et_email_address, "field 'etEmailAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_withdraw_paypal, "field 'btnWithdrawPaypal' and method 'onClick'");
    target.btnWithdrawPaypal = Utils.castView(view, R.id.btn_withdraw_paypal, "field 'btnWithdrawPaypal'", Button.class);
    view2131230781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // btn_back has no field in the fragment; only its view is kept, so its listener can be
    // removed.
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
    WalletFragment target = this.target;
    // A second unbind throws instead of running on state that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNext = null;
    target.btnPrev = null;
    target.viewAnimator = null;
    target.etWalletAddress = null;
    target.btnWithdrawBitcoin = null;
    target.etEmailAddress = null;
    target.btnWithdrawPaypal = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous listeners after unbinding.
    view2131230771.setOnClickListener(null);
    view2131230771 = null;
    view2131230774.setOnClickListener(null);
    view2131230774 = null;
    view2131230780.setOnClickListener(null);
    view2131230780 = null;
    view2131230781.setOnClickListener(null);
    view2131230781 = null;
    view2131230767.setOnClickListener(null);
    view2131230767 = null;
  }
}
