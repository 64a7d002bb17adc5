/*
 * Binds the enterprise talent screen: a title, three tabs (all, candidate, recommend) each with a
 * label and a count, and for each tab a frame holding a list and an empty view. Views for the
 * job-empty and not-authenticated states are bound as well. Six clickable views are wired to
 * fragment methods, and two colors resolved against the theme are read into int fields at the end
 * of construction. unbind nulls the view fields and detaches the listeners through private copies;
 * the colors remain, and a second call throws.
 */
package com.dorvobex.zp2.fragment;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.EmptyView;

public class EntTalentBinding<T extends EntTalentFragment> implements Unbinder {
  protected T target;

  /**
   * This field and the five below have no counterpart on the fragment, so unbind depends on them
   * to remove the six listeners.
   */
  private View titleView;

  private View allTab;

  private View candidateTab;

  private View recommendTab;

  private View authEntView;

  private View publishJobView;

  /**
   * Unlike the typical bindings here, this one also takes Resources and a Theme, used only for the
   * two colors; target is final so the listeners can capture it.
   */
  public EntTalentBinding(final T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    // vMainList, vJobEmpty and vNotAuth are plain View fields, so findRequiredView is enough and
    // no cast can fail.
    target.vMainList = finder.findRequiredView(source, R.id.mainList, "field 'vMainList'");
    // Typed lookups throw, naming the field, if the id is missing or the view's class differs.
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.tvAllTxt = finder.findRequiredViewAsType(source, R.id.tbAllTxt, "field 'tvAllTxt'", TextView.class);
    target.tvAllCnt = finder.findRequiredViewAsType(source, R.id.tbAllCnt, "field 'tvAllCnt'", TextView.class);
    target.tvCandidateTxt = finder.findRequiredViewAsType(source, R.id.tbCandidateTxt, "field 'tvCandidateTxt'", TextView.class);
    target.tvCandidateCnt = finder.findRequiredViewAsType(source, R.id.tbCandidateCnt, "field 'tvCandidateCnt'", TextView.class);
    target.tvRecommendTxt = finder.findRequiredViewAsType(source, R.id.tbRecommendTxt, "field 'tvRecommendTxt'", TextView.class);
    target.tvRecommendCnt = finder.findRequiredViewAsType(source, R.id.tbRecommendCnt, "field 'tvRecommendCnt'", TextView.class);
    // Per-tab groups follow, each a FrameLayout, a SuperListview and an EmptyView: all, then
    // candidate, then recommend under the rcd ids.
    target.flAll = finder.findRequiredViewAsType(source, R.id.allView, "field 'flAll'", FrameLayout.class);
    target.slAllList = finder.findRequiredViewAsType(source, R.id.allList, "field 'slAllList'", SuperListview.class);
    target.evAllEmpty = finder.findRequiredViewAsType(source, R.id.allEmpty, "field 'evAllEmpty'", EmptyView.class);
    target.flCandidate = finder.findRequiredViewAsType(source, R.id.candidateView, "field 'flCandidate'", FrameLayout.class);
    target.slCandidateList = finder.findRequiredViewAsType(source, R.id.candidateList, "field 'slCandidateList'", SuperListview.class);
    target.evCandidateEmpty = finder.findRequiredViewAsType(source, R.id.candidateEmpty, "field 'evCandidateEmpty'", EmptyView.class);
    target.flRcd = finder.findRequiredViewAsType(source, R.id.rcdView, "field 'flRcd'", FrameLayout.class);
    target.slRcdList = finder.findRequiredViewAsType(source, R.id.rcdList, "field 'slRcdList'", SuperListview.class);
    target.evRcdEmpty = finder.findRequiredViewAsType(source, R.id.rcdEmpty, "field 'evRcdEmpty'", EmptyView.class);
    target.vJobEmpty = finder.findRequiredView(source, R.id.mainJobEmpty, "field 'vJobEmpty'");
    target.vNotAuth = finder.findRequiredView(source, R.id.mainNotAuth, "field 'vNotAuth'");
    View view = finder.findRequiredView(source, R.id.titleView, "method 'clickTitle'");
    titleView = view;
    // A debounced listener ignores taps that arrive before clicks are re-enabled on the main
    // thread, so a fast double tap runs clickTitle once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTitle();
      }
    });
    view = finder.findRequiredView(source, R.id.tbAll, "method 'clickAll'");
    allTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAll();
      }
    });
    // The candidate tab is wired to clickDelivery.
    view = finder.findRequiredView(source, R.id.tbCandidate, "method 'clickDelivery'");
    candidateTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDelivery();
      }
    });
    view = finder.findRequiredView(source, R.id.tbRecommend, "method 'clickRecommend'");
    recommendTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecommend();
      }
    });
    view = finder.findRequiredView(source, R.id.authEnt, "method 'toAuthEnt'");
    authEntView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAuthEnt();
      }
    });
    view = finder.findRequiredView(source, R.id.publishJob, "method 'toPublishJob'");
    publishJobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPublishJob();
      }
    });
    // Utils.getColor resolves the color resource against the supplied theme; both results are
    // plain ints read once here, so they keep these values until the fragment changes them.
    target.fontGreen = Utils.getColor(res, theme, R.color.font_green);
    target.fontGrey = Utils.getColor(res, theme, R.color.font_grey);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // fontGreen and fontGrey are left untouched, since ints hold no reference to a view.
    target.vMainList = null;
    target.tvTitle = null;
    target.tvAllTxt = null;
    target.tvAllCnt = null;
    target.tvCandidateTxt = null;
    target.tvCandidateCnt = null;
    target.tvRecommendTxt = null;
    target.tvRecommendCnt = null;
    target.flAll = null;
    target.slAllList = null;
    target.evAllEmpty = null;
    target.flCandidate = null;
    target.slCandidateList = null;
    target.evCandidateEmpty = null;
    target.flRcd = null;
    target.slRcdList = null;
    target.evRcdEmpty = null;
    target.vJobEmpty = null;
    target.vNotAuth = null;

    // These views are reached through the private fields because the fragment has no field for
    // them.
    titleView.setOnClickListener(null);
    titleView = null;
    allTab.setOnClickListener(null);
    allTab = null;
    candidateTab.setOnClickListener(null);
    candidateTab = null;
    recommendTab.setOnClickListener(null);
    recommendTab = null;
    authEntView.setOnClickListener(null);
    authEntView = null;
    publishJobView.setOnClickListener(null);
    publishJobView = null;

    this.target = null;
  }
}
