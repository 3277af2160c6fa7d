/*
 * Connects MineNewstoreFragment to its inflated layout. bind finds each view by resource id under
 * a root object, casts it to the type of the matching fragment field and stores it there. For the
 * tappable views, bind also installs a listener that forwards the tap to the fragment's single
 * onClick(View) handler. unbind writes null into every field that bind set. The fragment must call
 * bind before reading any of these fields and unbind once its view is gone, after which every
 * field reads null; the fragment checks for that null when network replies arrive late.
 */
package com.dordanor.newstores2.module;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.widget.ZoomScrollView;
import com.facebook.drawee.view.SimpleDraweeView;

import me.ixrelia.library.PeriscopeLayout;

public class MineNewstoreFragment$$ViewBinder<T extends com.dordanor.newstores2.module.MineNewstoreFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener attaches to whatever view this variable
    // holds at that moment, so a listener block must stay directly after the lookup of its own
    // view.
    View view;
    view = finder.findRequiredView(source, R.id.iv_zoom, "field 'ivZoom'");
    // castView converts the found view to the declared field type, ImageView here. If the layout
    // uses an incompatible view class for this id, the cast fails during bind.
    target.ivZoom = finder.castView(view, R.id.iv_zoom, "field 'ivZoom'");
    // Clickable views follow three steps: look the view up, store it in the field, then attach the
    // click listener to that same view object.
    view = finder.findRequiredView(source, R.id.setting, "field 'setting' and method 'onClick'");
    target.setting = finder.castView(view, R.id.setting, "field 'setting'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap opens one screen rather than two. Every listener passes the clicked view to the same
    // target.onClick, which tells the sources apart by view id. target is captured as final, and
    // unbind does not remove these listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.message, "field 'message' and method 'onClick'");
    target.message = finder.castView(view, R.id.message, "field 'message'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // name and phone are plain text views that the fragment fills from server data, so they get no
    // listener.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.sign_in, "field 'signIn' and method 'onClick'");
    target.signIn = finder.castView(view, R.id.sign_in, "field 'signIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.addressManager, "field 'addressManager' and method 'onClick'");
    target.addressManager = finder.castView(view, R.id.addressManager, "field 'addressManager'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // imgHead has to be a SimpleDraweeView because the fragment loads the avatar into it by URL.
    view = finder.findRequiredView(source, R.id.img_head, "field 'imgHead'");
    target.imgHead = finder.castView(view, R.id.img_head, "field 'imgHead'");
    view = finder.findRequiredView(source, R.id.infoLay, "field 'infoLay'");
    target.infoLay = finder.castView(view, R.id.infoLay, "field 'infoLay'");
    view = finder.findRequiredView(source, R.id.textView3, "field 'textView3'");
    target.textView3 = finder.castView(view, R.id.textView3, "field 'textView3'");
    view = finder.findRequiredView(source, R.id.k, "field 'k'");
    target.k = finder.castView(view, R.id.k, "field 'k'");
    view = finder.findRequiredView(source, R.id.orderLay, "field 'orderLay' and method 'onClick'");
    target.orderLay = finder.castView(view, R.id.orderLay, "field 'orderLay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img1, "field 'img1'");
    target.img1 = finder.castView(view, R.id.img1, "field 'img1'");
    view = finder.findRequiredView(source, R.id.textView6, "field 'textView6'");
    target.textView6 = finder.castView(view, R.id.textView6, "field 'textView6'");
    view = finder.findRequiredView(source, R.id.count1, "field 'count1'");
    target.count1 = finder.castView(view, R.id.count1, "field 'count1'");
    // Each order-state row has the same shape: an icon, a label, a count badge (count1 to count4)
    // and a clickable container whose id the fragment maps to an order filter.
    view = finder.findRequiredView(source, R.id.daifukuan, "field 'daifukuan' and method 'onClick'");
    target.daifukuan = finder.castView(view, R.id.daifukuan, "field 'daifukuan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img2, "field 'img2'");
    target.img2 = finder.castView(view, R.id.img2, "field 'img2'");
    view = finder.findRequiredView(source, R.id.textView8, "field 'textView8'");
    target.textView8 = finder.castView(view, R.id.textView8, "field 'textView8'");
    view = finder.findRequiredView(source, R.id.count2, "field 'count2'");
    target.count2 = finder.castView(view, R.id.count2, "field 'count2'");
    view = finder.findRequiredView(source, R.id.daifahuo, "field 'daifahuo' and method 'onClick'");
    target.daifahuo = finder.castView(view, R.id.daifahuo, "field 'daifahuo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img3, "field 'img3'");
    target.img3 = finder.castView(view, R.id.img3, "field 'img3'");
    view = finder.findRequiredView(source, R.id.textView7, "field 'textView7'");
    target.textView7 = finder.castView(view, R.id.textView7, "field 'textView7'");
    view = finder.findRequiredView(source, R.id.count3, "field 'count3'");
    target.count3 = finder.castView(view, R.id.count3, "field 'count3'");
    view = finder.findRequiredView(source, R.id.daishouhuo, "field 'daishouhuo' and method 'onClick'");
    target.daishouhuo = finder.castView(view, R.id.daishouhuo, "field 'daishouhuo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img4, "field 'img4'");
    target.img4 = finder.castView(view, R.id.img4, "field 'img4'");
    view = finder.findRequiredView(source, R.id.textView5, "field 'textView5'");
    target.textView5 = finder.castView(view, R.id.textView5, "field 'textView5'");
    view = finder.findRequiredView(source, R.id.count4, "field 'count4'");
    target.count4 = finder.castView(view, R.id.count4, "field 'count4'");
    view = finder.findRequiredView(source, R.id.daipingjia, "field 'daipingjia' and method 'onClick'");
    target.daipingjia = finder.castView(view, R.id.daipingjia, "field 'daipingjia'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tuihuanhuo is clickable, but unlike the four rows above it has no icon, label or count bound
    // here.
    view = finder.findRequiredView(source, R.id.tuihuanhuo, "field 'tuihuanhuo' and method 'onClick'");
    target.tuihuanhuo = finder.castView(view, R.id.tuihuanhuo, "field 'tuihuanhuo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.balance, "field 'balance'");
    target.balance = finder.castView(view, R.id.balance, "field 'balance'");
    // The balance text itself gets no listener; only its container balanceLay forwards clicks.
    view = finder.findRequiredView(source, R.id.balanceLay, "field 'balanceLay' and method 'onClick'");
    target.balanceLay = finder.castView(view, R.id.balanceLay, "field 'balanceLay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The coupon, red-packet and score blocks each bind a count, a caption text and a clickable
    // container, in that order.
    view = finder.findRequiredView(source, R.id.couponCount, "field 'couponCount'");
    target.couponCount = finder.castView(view, R.id.couponCount, "field 'couponCount'");
    view = finder.findRequiredView(source, R.id.couponCountText, "field 'couponCountText'");
    target.couponCountText = finder.castView(view, R.id.couponCountText, "field 'couponCountText'");
    view = finder.findRequiredView(source, R.id.couponLay, "field 'couponLay' and method 'onClick'");
    target.couponLay = finder.castView(view, R.id.couponLay, "field 'couponLay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.redPacketCount, "field 'redPacketCount'");
    target.redPacketCount = finder.castView(view, R.id.redPacketCount, "field 'redPacketCount'");
    view = finder.findRequiredView(source, R.id.redPacketCountText, "field 'redPacketCountText'");
    target.redPacketCountText = finder.castView(view, R.id.redPacketCountText, "field 'redPacketCountText'");
    view = finder.findRequiredView(source, R.id.redPacketLay, "field 'redPacketLay' and method 'onClick'");
    target.redPacketLay = finder.castView(view, R.id.redPacketLay, "field 'redPacketLay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scoreCount, "field 'scoreCount'");
    target.scoreCount = finder.castView(view, R.id.scoreCount, "field 'scoreCount'");
    view = finder.findRequiredView(source, R.id.scoreCountText, "field 'scoreCountText'");
    target.scoreCountText = finder.castView(view, R.id.scoreCountText, "field 'scoreCountText'");
    view = finder.findRequiredView(source, R.id.scoreLay, "field 'scoreLay' and method 'onClick'");
    target.scoreLay = finder.castView(view, R.id.scoreLay, "field 'scoreLay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.goodsCollectionLay, "field 'goodsCollectionLay' and method 'onClick'");
    target.goodsCollectionLay = finder.castView(view, R.id.goodsCollectionLay, "field 'goodsCollectionLay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shoopCollectionLay, "field 'shoopCollectionLay' and method 'onClick'");
    target.shoopCollectionLay = finder.castView(view, R.id.shoopCollectionLay, "field 'shoopCollectionLay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.historyLay, "field 'historyLay' and method 'onClick'");
    target.historyLay = finder.castView(view, R.id.historyLay, "field 'historyLay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.feedbackLay, "field 'feedbackLay' and method 'onClick'");
    target.feedbackLay = finder.castView(view, R.id.feedbackLay, "field 'feedbackLay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.myAskLay, "field 'myAskLay' and method 'onClick'");
    target.myAskLay = finder.castView(view, R.id.myAskLay, "field 'myAskLay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.myCommentLay, "field 'myCommentLay' and method 'onClick'");
    target.myCommentLay = finder.castView(view, R.id.myCommentLay, "field 'myCommentLay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.distributionLay, "field 'distributionLay' and method 'onClick'");
    target.distributionLay = finder.castView(view, R.id.distributionLay, "field 'distributionLay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // emptyLay, the scroll view and the coordinator layout are bound for field access only and get
    // no click listener.
    view = finder.findRequiredView(source, R.id.emptyLay, "field 'emptyLay'");
    target.emptyLay = finder.castView(view, R.id.emptyLay, "field 'emptyLay'");
    // The view with this id must be a ZoomScrollView or a subclass of it, because castView targets
    // the field's declared type.
    view = finder.findRequiredView(source, R.id.mMyScrollView, "field 'mMyScrollView'");
    target.mMyScrollView = finder.castView(view, R.id.mMyScrollView, "field 'mMyScrollView'");
    view = finder.findRequiredView(source, R.id.main_content, "field 'mainContent'");
    target.mainContent = finder.castView(view, R.id.main_content, "field 'mainContent'");
    // periscope is clickable like the rows, but the fragment handles its clicks locally instead of
    // opening another screen.
    view = finder.findRequiredView(source, R.id.periscope, "field 'periscope' and method 'onClick'");
    target.periscope = finder.castView(view, R.id.periscope, "field 'periscope'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // parentLay is bound last. The fragment treats a null parentLay as the sign that its view is
    // no longer bound.
    view = finder.findRequiredView(source, R.id.parent_Lay, "field 'parentLay'");
    target.parentLay = finder.castView(view, R.id.parent_Lay, "field 'parentLay'");
  }

  @Override
  public void unbind(T target) {
    target.ivZoom = null;
    target.setting = null;
    target.message = null;
    target.name = null;
    target.phone = null;
    target.signIn = null;
    target.addressManager = null;
    target.imgHead = null;
    target.infoLay = null;
    target.textView3 = null;
    target.k = null;
    target.orderLay = null;
    target.img1 = null;
    target.textView6 = null;
    target.count1 = null;
    target.daifukuan = null;
    target.img2 = null;
    target.textView8 = null;
    target.count2 = null;
    target.daifahuo = null;
    target.img3 = null;
    target.textView7 = null;
    target.count3 = null;
    target.daishouhuo = null;
    target.img4 = null;
    target.textView5 = null;
    target.count4 = null;
    target.daipingjia = null;
    target.tuihuanhuo = null;
    target.balance = null;
    target.balanceLay = null;
    target.couponCount = null;
    target.couponCountText = null;
    target.couponLay = null;
    target.redPacketCount = null;
    target.redPacketCountText = null;
    target.redPacketLay = null;
    target.scoreCount = null;
    target.scoreCountText = null;
    target.scoreLay = null;
    target.goodsCollectionLay = null;
    target.shoopCollectionLay = null;
    target.historyLay = null;
    target.feedbackLay = null;
    target.myAskLay = null;
    target.myCommentLay = null;
    target.distributionLay = null;
    target.emptyLay = null;
    target.mMyScrollView = null;
    target.mainContent = null;
    target.periscope = null;
    // After this point, code that runs later, such as a network callback, has to null-check a
    // field before using it.
    target.parentLay = null;
  }
}
