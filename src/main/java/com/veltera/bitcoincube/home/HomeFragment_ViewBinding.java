/*
 * Connects HomeFragment's view fields to the views of its inflated layout. It sends clicks on the
 * boost and spin images, the bubble, and the share, rate, settings and more-apps buttons to
 * HomeFragment.onClick. The constructor must run on the UI thread with the fragment's root view as
 * source. unbind must run once, and it clears every field and click listener, so afterwards the
 * fragment keeps none of these views.
 */
package com.veltera.bitcoincube.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltera.bitcoincube.R;

/**
 * ButterKnife binding for HomeFragment. It assigns the annotated view fields and routes the seven
 * clickable views to onClick.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private HomeFragment target;

  /**
   * The seven view fields below keep the clickable views, so unbind can remove their listeners;
   * each one pairs with one listener set in the constructor.
   */
  private View view2131230849;

  private View view2131230782;

  private View view2131230777;

  private View view2131230775;

  private View view2131230856;

  private View view2131230776;

  private View view2131230770;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the layout, and the description text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.img_boost, "field 'imgBoost' and method 'onClick'");
    // castView fails with the field named when the found view is not an ImageView.
    target.imgBoost = Utils.castView(view, R.id.img_boost, "field 'imgBoost'", ImageView.class);
    view2131230849 = view;
    // A DebouncingOnClickListener ignores further clicks on any debounced view until the main
    // thread has run its next posted task, so two clicks in one cycle call onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All seven listeners call the same onClick, which must tell the views apart by the
        // clicked view's id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bubble, "field 'bubble' and method 'onClick'");
    target.bubble = Utils.castView(view, R.id.bubble, "field 'bubble'", RelativeLayout.class);
    view2131230782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views bound only as fields get no listener, so unbind only nulls them.
    target.txtFirst = Utils.findRequiredViewAsType(source, R.id.txt_first, "field 'txtFirst'", TextView.class);
    target.txtSec = Utils.findRequiredViewAsType(source, R.id.txt_sec, "field 'txtSec'", TextView.class);
    target.txtThird = Utils.findRequiredViewAsType(source, R.id.txt_third, "field 'txtThird'", TextView.class);
    target.txtFourth = Utils.findRequiredViewAsType(source, R.id.txt_fourth, "field 'txtFourth'", TextView.class);
    target.txtFifth = Utils.findRequiredViewAsType(source, R.id.txt_fifth, "field 'txtFifth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onClick'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", ImageView.class);
    view2131230777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.txtSixth = Utils.findRequiredViewAsType(source, R.id.txt_sixth, "field 'txtSixth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_rateus, "field 'btnRateus' and method 'onClick'");
    target.btnRateus = Utils.castView(view, R.id.btn_rateus, "field 'btnRateus'", ImageView.class);
    view2131230775 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_spin, "field 'imgSpin' and method 'onClick'");
    target.imgSpin = Utils.castView(view, R.id.img_spin, "field 'imgSpin'", ImageView.class);
    view2131230856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_settings, "field 'btnSettings' and method 'onClick'");
    target.btnSettings = Utils.castView(view, R.id.btn_settings, "field 'btnSettings'", ImageView.class);
    view2131230776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more_apps, "field 'btnMoreApps' and method 'onClick'");
    target.btnMoreApps = Utils.castView(view, R.id.btn_more_apps, "field 'btnMoreApps'", ImageView.class);
    view2131230770 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.priceBanner = Utils.findRequiredViewAsType(source, R.id.price_banner, "field 'priceBanner'", ImageView.class);
    target.txtBoostCounter = Utils.findRequiredViewAsType(source, R.id.txt_boost_counter, "field 'txtBoostCounter'", TextView.class);
    target.llBoostCounter = Utils.findRequiredViewAsType(source, R.id.ll_boost_counter, "field 'llBoostCounter'", LinearLayout.class);
    target.imgFirst = Utils.findRequiredViewAsType(source, R.id.img_first, "field 'imgFirst'", ImageView.class);
    target.imgSec = Utils.findRequiredViewAsType(source, R.id.img_sec, "field 'imgSec'", ImageView.class);
    target.imgThird = Utils.findRequiredViewAsType(source, R.id.img_third, "field 'imgThird'", ImageView.class);
    target.imgFourth = Utils.findRequiredViewAsType(source, R.id.img_fourth, "field 'imgFourth'", ImageView.class);
    target.imgFifth = Utils.findRequiredViewAsType(source, R.id.img_fifth, "field 'imgFifth'", ImageView.class);
    target.imgSixth = Utils.findRequiredViewAsType(source, R.id.img_sixth, "field 'imgSixth'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read into a local and nulled before anything else, so a second call throws instead
    // of clearing twice.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from holding the old view tree; reading them after
    // this gives null.
    target.imgBoost = null;
    target.bubble = null;
    target.txtFirst = null;
    target.txtSec = null;
    target.txtThird = null;
    target.txtFourth = null;
    target.txtFifth = null;
    target.btnShare = null;
    target.txtSixth = null;
    target.btnRateus = null;
    target.imgSpin = null;
    target.btnSettings = null;
    target.btnMoreApps = null;
    target.priceBanner = null;
    target.txtBoostCounter = null;
    target.llBoostCounter = null;
    target.imgFirst = null;
    target.imgSec = null;
    target.imgThird = null;
    target.imgFourth = null;
    target.imgFifth = null;
    target.imgSixth = null;

    // Removing the listeners drops the anonymous objects that hold target, so the views no longer
    // keep the fragment reachable.
    view2131230849.setOnClickListener(null);
    view2131230849 = null;
    view2131230782.setOnClickListener(null);
    view2131230782 = null;
    view2131230777.setOnClickListener(null);
    view2131230777 = null;
    view2131230775.setOnClickListener(null);
    view2131230775 = null;
    view2131230856.setOnClickListener(null);
    view2131230856 = null;
    view2131230776.setOnClickListener(null);
    view2131230776 = null;
    view2131230770.setOnClickListener(null);
    view2131230770 = null;
  }
}
