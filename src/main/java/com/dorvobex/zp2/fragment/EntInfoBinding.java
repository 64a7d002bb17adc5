/*
 * Looks up the views of the enterprise info fragment in a layout source through ButterKnife's
 * Finder and writes them into the fragment's fields. It also wires the phone, website and address
 * rows to the fragment's callTel, toWebsite and toMap methods. Every lookup happens in the
 * constructor, so a missing id or a wrong view class fails at once, with an exception that names
 * the field. unbind undoes this: it nulls the fragment's fields, detaches the three listeners
 * through private copies of those rows, and finally drops the target so that a second call throws.
 */
package com.dorvobex.zp2.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.flowlayout.TagFlowLayout;
import com.ms.square.android.expandabletextview.ExpandableTextView;

/**
 * target stays set from construction until unbind; a null target is how unbind knows the binding
 * was already released.
 */
public class EntInfoBinding<T extends EntInfoFragment> implements Unbinder {
  protected T target;

  /**
   * This field, websiteView and addressView each keep a second reference to a clickable row,
   * because unbind nulls the fragment's own field for that row before it removes the listener.
   */
  private View contactPhoneView;

  private View websiteView;

  private View addressView;

  /**
   * target is final so the anonymous click listeners below can capture it; source is the object
   * the Finder searches for each id.
   */
  public EntInfoBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text only feeds that error message.
    target.llAlbumView = finder.findRequiredViewAsType(source, R.id.entAlbumView, "field 'llAlbumView'", LinearLayout.class);
    target.vpAlbum = finder.findRequiredViewAsType(source, R.id.entAlbum, "field 'vpAlbum'", ViewPager.class);
    target.llAlbumDot = finder.findRequiredViewAsType(source, R.id.entAlbumDot, "field 'llAlbumDot'", LinearLayout.class);
    target.llDescView = finder.findRequiredViewAsType(source, R.id.entDescView, "field 'llDescView'", LinearLayout.class);
    target.etEntDesc = finder.findRequiredViewAsType(source, R.id.entDesc, "field 'etEntDesc'", ExpandableTextView.class);
    target.llWelfareView = finder.findRequiredViewAsType(source, R.id.entWelfareView, "field 'llWelfareView'", LinearLayout.class);
    target.tflWelfare = finder.findRequiredViewAsType(source, R.id.welfare, "field 'tflWelfare'", TagFlowLayout.class);
    target.llContactView = finder.findRequiredViewAsType(source, R.id.entContactView, "field 'llContactView'", LinearLayout.class);
    target.llContactNameView = finder.findRequiredViewAsType(source, R.id.contactNameView, "field 'llContactNameView'", LinearLayout.class);
    target.tvContactName = finder.findRequiredViewAsType(source, R.id.contactName, "field 'tvContactName'", TextView.class);
    // A view that has both a field and a click method is first fetched untyped, so the same View
    // can be cast for the field and also take the listener; the message names both uses.
    View view = finder.findRequiredView(source, R.id.contactPhoneView, "field 'llContactPhoneView' and method 'callTel'");
    // castView fails with an exception naming llContactPhoneView if the view found is not a
    // LinearLayout.
    target.llContactPhoneView = finder.castView(view, R.id.contactPhoneView, "field 'llContactPhoneView'", LinearLayout.class);
    contactPhoneView = view;
    // The debouncing listener ignores any click that comes before the main thread runs its posted
    // re-enable, so a quick double tap calls callTel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callTel();
      }
    });
    target.tvContactPhone = finder.findRequiredViewAsType(source, R.id.contactPhone, "field 'tvContactPhone'", TextView.class);
    target.llContactEmailView = finder.findRequiredViewAsType(source, R.id.contactEmailView, "field 'llContactEmailView'", LinearLayout.class);
    target.tvContactEmail = finder.findRequiredViewAsType(source, R.id.contactEmail, "field 'tvContactEmail'", TextView.class);
    // Reusing the local is harmless because the previous view was already stored in
    // contactPhoneView.
    view = finder.findRequiredView(source, R.id.websiteView, "field 'llWebsiteView' and method 'toWebsite'");
    target.llWebsiteView = finder.castView(view, R.id.websiteView, "field 'llWebsiteView'", LinearLayout.class);
    websiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toWebsite();
      }
    });
    target.tvWebsite = finder.findRequiredViewAsType(source, R.id.website, "field 'tvWebsite'", TextView.class);
    view = finder.findRequiredView(source, R.id.addressView, "field 'llAddressView' and method 'toMap'");
    target.llAddressView = finder.castView(view, R.id.addressView, "field 'llAddressView'", LinearLayout.class);
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMap();
      }
    });
    target.tvAddress = finder.findRequiredViewAsType(source, R.id.address, "field 'tvAddress'", TextView.class);
    // The last ten lookups bind a section container and its list layout in pairs, for the product,
    // member, history, honor and media sections.
    target.llProductView = finder.findRequiredViewAsType(source, R.id.entProductView, "field 'llProductView'", LinearLayout.class);
    target.llProductList = finder.findRequiredViewAsType(source, R.id.entProductList, "field 'llProductList'", LinearLayout.class);
    target.llMemberView = finder.findRequiredViewAsType(source, R.id.entMemberView, "field 'llMemberView'", LinearLayout.class);
    target.llMemberList = finder.findRequiredViewAsType(source, R.id.entMemberList, "field 'llMemberList'", LinearLayout.class);
    target.llHistoryView = finder.findRequiredViewAsType(source, R.id.entHistoryView, "field 'llHistoryView'", LinearLayout.class);
    target.llHistoryList = finder.findRequiredViewAsType(source, R.id.entHistoryList, "field 'llHistoryList'", LinearLayout.class);
    target.llHonorView = finder.findRequiredViewAsType(source, R.id.entHonorView, "field 'llHonorView'", LinearLayout.class);
    target.llHonorList = finder.findRequiredViewAsType(source, R.id.entHonorList, "field 'llHonorList'", LinearLayout.class);
    target.llMediaView = finder.findRequiredViewAsType(source, R.id.entMediaView, "field 'llMediaView'", LinearLayout.class);
    target.llMediaList = finder.findRequiredViewAsType(source, R.id.entMediaList, "field 'llMediaList'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind reaches this check, because the last step of a first call sets target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields stops the fragment from keeping the old views reachable once it is
    // unbound.
    target.llAlbumView = null;
    target.vpAlbum = null;
    target.llAlbumDot = null;
    target.llDescView = null;
    target.etEntDesc = null;
    target.llWelfareView = null;
    target.tflWelfare = null;
    target.llContactView = null;
    target.llContactNameView = null;
    target.tvContactName = null;
    target.llContactPhoneView = null;
    target.tvContactPhone = null;
    target.llContactEmailView = null;
    target.tvContactEmail = null;
    target.llWebsiteView = null;
    target.tvWebsite = null;
    target.llAddressView = null;
    target.tvAddress = null;
    target.llProductView = null;
    target.llProductList = null;
    target.llMemberView = null;
    target.llMemberList = null;
    target.llHistoryView = null;
    target.llHistoryList = null;
    target.llHonorView = null;
    target.llHonorList = null;
    target.llMediaView = null;
    target.llMediaList = null;

    // Listeners are removed through the private copies because target.llContactPhoneView,
    // llWebsiteView and llAddressView are already null by this point.
    contactPhoneView.setOnClickListener(null);
    contactPhoneView = null;
    websiteView.setOnClickListener(null);
    websiteView = null;
    addressView.setOnClickListener(null);
    addressView = null;

    this.target = null;
  }
}
