/*
 * Looks up the job detail screen's views by resource id through the Butter Knife Finder and stores
 * each one in a field on the fragment. It also connects two clickable areas to the fragment's
 * viewEntDetail and viewMap methods. The lookups run in order, and the first missing or mistyped
 * view throws, which stops the binding. The two clickable views are also kept in private fields
 * because the fragment has no fields for them. After construction, unbind may be called only once:
 * it nulls every fragment field set here, detaches both listeners and drops the target.
 */
package com.dorvobex.zp2.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.CircleImage;
import com.dorvobex.zp2.widget.flowlayout.TagFlowLayout;

/**
 * T is bounded by JobDetailFragment so the constructor can write that class's view fields directly
 * and the listeners can call viewEntDetail and viewMap on it.
 */
public class JobDetailFragmentBinding<T extends JobDetailFragment> implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind; null also marks the binding as already
   * cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener, because nothing on the target
   * refers to it.
   */
  private View entDetailView;

  /**
   * Same role as entDetailView, for the address view that opens the map.
   */
  private View jobAddressView;

  /**
   * target is final because the anonymous listeners capture it. In each lookup, the quoted string
   * names the field or method in the exception message when a view is missing or has the wrong
   * type.
   */
  public JobDetailFragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws rather than returning null, so once the constructor returns,
    // every field it assigned holds a view of the requested type.
    target.tvSalary = finder.findRequiredViewAsType(source, R.id.salary, "field 'tvSalary'", TextView.class);
    target.tvSalaryRange = finder.findRequiredViewAsType(source, R.id.salaryRange, "field 'tvSalaryRange'", TextView.class);
    target.ivJi = finder.findRequiredViewAsType(source, R.id.jobJi, "field 'ivJi'", ImageView.class);
    target.ivGao = finder.findRequiredViewAsType(source, R.id.jobGao, "field 'ivGao'", ImageView.class);
    target.ivBi = finder.findRequiredViewAsType(source, R.id.jobBi, "field 'ivBi'", ImageView.class);
    target.tvCity = finder.findRequiredViewAsType(source, R.id.jobCity, "field 'tvCity'", TextView.class);
    // Plain findRequiredView is used where the fragment field is a bare View, so no cast check is
    // needed.
    target.vJobType = finder.findRequiredView(source, R.id.jobTypeView, "field 'vJobType'");
    target.tvJobType = finder.findRequiredViewAsType(source, R.id.jobType, "field 'tvJobType'", TextView.class);
    target.vProbation = finder.findRequiredView(source, R.id.probationView, "field 'vProbation'");
    target.tvProbation = finder.findRequiredViewAsType(source, R.id.probation, "field 'tvProbation'", TextView.class);
    target.tvProbationMoney = finder.findRequiredViewAsType(source, R.id.probationMoney, "field 'tvProbationMoney'", TextView.class);
    target.tvWorkLevel = finder.findRequiredViewAsType(source, R.id.workLevel, "field 'tvWorkLevel'", TextView.class);
    target.tvJobPosition = finder.findRequiredViewAsType(source, R.id.jobPosition, "field 'tvJobPosition'", TextView.class);
    target.flWelfare = finder.findRequiredViewAsType(source, R.id.welfare, "field 'flWelfare'", TagFlowLayout.class);
    target.vBaseInfoTitle = finder.findRequiredView(source, R.id.baseInfoTitle, "field 'vBaseInfoTitle'");
    target.llBaseInfoView = finder.findRequiredViewAsType(source, R.id.baseInfoView, "field 'llBaseInfoView'", LinearLayout.class);
    target.vBaseInfo1 = finder.findRequiredView(source, R.id.baseInfo1, "field 'vBaseInfo1'");
    target.vBaseInfo2 = finder.findRequiredView(source, R.id.baseInfo2, "field 'vBaseInfo2'");
    target.vBaseInfo3 = finder.findRequiredView(source, R.id.baseInfo3, "field 'vBaseInfo3'");
    target.tvInfo1 = finder.findRequiredViewAsType(source, R.id.info1, "field 'tvInfo1'", TextView.class);
    target.tvInfo2 = finder.findRequiredViewAsType(source, R.id.info2, "field 'tvInfo2'", TextView.class);
    target.tvInfo3 = finder.findRequiredViewAsType(source, R.id.info3, "field 'tvInfo3'", TextView.class);
    target.tvInfo4 = finder.findRequiredViewAsType(source, R.id.info4, "field 'tvInfo4'", TextView.class);
    target.tvInfo5 = finder.findRequiredViewAsType(source, R.id.info5, "field 'tvInfo5'", TextView.class);
    target.tvInfo6 = finder.findRequiredViewAsType(source, R.id.info6, "field 'tvInfo6'", TextView.class);
    target.vJobProTitle = finder.findRequiredView(source, R.id.jobProTitle, "field 'vJobProTitle'");
    target.tvJobProTitle = finder.findRequiredViewAsType(source, R.id.jobProTitleTxt, "field 'tvJobProTitle'", TextView.class);
    target.vLanguage = finder.findRequiredView(source, R.id.jobLanguage, "field 'vLanguage'");
    target.tvLanguage = finder.findRequiredViewAsType(source, R.id.jobLanguageTxt, "field 'tvLanguage'", TextView.class);
    target.vMajor = finder.findRequiredView(source, R.id.jobMajor, "field 'vMajor'");
    target.tvMajor = finder.findRequiredViewAsType(source, R.id.jobMajorTxt, "field 'tvMajor'", TextView.class);
    target.vToughReq = finder.findRequiredView(source, R.id.jobToughReq, "field 'vToughReq'");
    target.tvToughReq = finder.findRequiredViewAsType(source, R.id.jobToughReqTxt, "field 'tvToughReq'", TextView.class);
    target.vJobDescTitle = finder.findRequiredView(source, R.id.jobDescTitle, "field 'vJobDescTitle'");
    target.tvJobDesc = finder.findRequiredViewAsType(source, R.id.jobDesc, "field 'tvJobDesc'", TextView.class);
    target.vWorkContentTitle = finder.findRequiredView(source, R.id.workContentTitle, "field 'vWorkContentTitle'");
    target.tvWorkContent = finder.findRequiredViewAsType(source, R.id.jobWorkContent, "field 'tvWorkContent'", TextView.class);
    target.llCustomTitle = finder.findRequiredViewAsType(source, R.id.customTitle, "field 'llCustomTitle'", LinearLayout.class);
    target.tvCustomTitle = finder.findRequiredViewAsType(source, R.id.customTitleTxt, "field 'tvCustomTitle'", TextView.class);
    target.tvCustomContent = finder.findRequiredViewAsType(source, R.id.customContent, "field 'tvCustomContent'", TextView.class);
    target.ciEntLogo = finder.findRequiredViewAsType(source, R.id.entLogo, "field 'ciEntLogo'", CircleImage.class);
    target.tvEntName = finder.findRequiredViewAsType(source, R.id.entName, "field 'tvEntName'", TextView.class);
    target.tvEntInfo = finder.findRequiredViewAsType(source, R.id.entInfo, "field 'tvEntInfo'", TextView.class);
    target.tvEntDesc = finder.findRequiredViewAsType(source, R.id.entDesc, "field 'tvEntDesc'", TextView.class);
    target.vPromise = finder.findRequiredView(source, R.id.promiseView, "field 'vPromise'");
    target.flPromise = finder.findRequiredViewAsType(source, R.id.promise, "field 'flPromise'", TagFlowLayout.class);
    target.tvJobAttr = finder.findRequiredViewAsType(source, R.id.jobAddr, "field 'tvJobAttr'", TextView.class);
    // The local view is reused for both clickable areas; each view is saved to its own field
    // before the local is reassigned.
    View view = finder.findRequiredView(source, R.id.entDetail, "method 'viewEntDetail'");
    entDetailView = view;
    // The listener holds a reference to target, so the view keeps the fragment reachable until
    // unbind clears it. DebouncingOnClickListener drops rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewEntDetail();
      }
    });
    // Reassigning view here is safe because entDetailView already holds the first view.
    view = finder.findRequiredView(source, R.id.jobAddress, "method 'viewMap'");
    jobAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewMap();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying the field to a local lets the method clear this.target last while it still writes
    // the fragment's fields through the local.
    T target = this.target;
    // A second call to unbind finds target already null and fails here before it changes anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields stops the fragment from holding its old views after unbind; fragment
    // code that reads them later gets null.
    target.tvSalary = null;
    target.tvSalaryRange = null;
    target.ivJi = null;
    target.ivGao = null;
    target.ivBi = null;
    target.tvCity = null;
    target.vJobType = null;
    target.tvJobType = null;
    target.vProbation = null;
    target.tvProbation = null;
    target.tvProbationMoney = null;
    target.tvWorkLevel = null;
    target.tvJobPosition = null;
    target.flWelfare = null;
    target.vBaseInfoTitle = null;
    target.llBaseInfoView = null;
    target.vBaseInfo1 = null;
    target.vBaseInfo2 = null;
    target.vBaseInfo3 = null;
    target.tvInfo1 = null;
    target.tvInfo2 = null;
    target.tvInfo3 = null;
    target.tvInfo4 = null;
    target.tvInfo5 = null;
    target.tvInfo6 = null;
    target.vJobProTitle = null;
    target.tvJobProTitle = null;
    target.vLanguage = null;
    target.tvLanguage = null;
    target.vMajor = null;
    target.tvMajor = null;
    target.vToughReq = null;
    target.tvToughReq = null;
    target.vJobDescTitle = null;
    target.tvJobDesc = null;
    target.vWorkContentTitle = null;
    target.tvWorkContent = null;
    target.llCustomTitle = null;
    target.tvCustomTitle = null;
    target.tvCustomContent = null;
    target.ciEntLogo = null;
    target.tvEntName = null;
    target.tvEntInfo = null;
    target.tvEntDesc = null;
    target.vPromise = null;
    target.flPromise = null;
    target.tvJobAttr = null;

    // The listeners are removed through the private fields because the target has no references to
    // these two views. Removing them drops the captured target from the views.
    entDetailView.setOnClickListener(null);
    entDetailView = null;
    jobAddressView.setOnClickListener(null);
    jobAddressView = null;

    // Cleared last so the null check at the top is the only guard and a repeated call throws.
    this.target = null;
  }
}
