/*
 * Guide page with two click handlers that ButterKnife binds. Each handler stores GUIDE=true in
 * preferences, starts either the registration or the login activity, and then finishes the host
 * activity.
 */
package com.dorvobex.zp2.adapteritem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.page.LoginActivity;
import com.dorvobex.zp2.page.RegTelActivity;

public class ItemGuide5 extends LinearLayout {
  /**
   * Used to start activities, so it must be an Activity: both handlers cast it in order to call
   * finish.
   */
  private Context context;

  public ItemGuide5(Context context) {
    super(context);
    this.context = context;
    LayoutInflater.from(context).inflate(R.layout.item_guide_5, this);
    ButterKnife.bind(this);
  }

  @OnClick(R.id.toReg)
  void toReg() {
    PrefsManager.put("GUIDE", true);
    Intent it = new Intent(context, RegTelActivity.class);
    // Marks the intent with from=guide. The login path adds no such extra.
    it.putExtra("from", "guide");
    context.startActivity(it);
    ((Activity) context).finish();
  }

  @OnClick(R.id.toLogin)
  void toLogin() {
    PrefsManager.put("GUIDE", true);
    Intent it = new Intent(context, LoginActivity.class);
    context.startActivity(it);
    ((Activity) context).finish();
  }
}
