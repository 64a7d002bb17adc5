/*
 * Helpers for chat row views: loading a round avatar with a fallback drawable, formatting and
 * toggling the send-time label, and opening a talent or enterprise profile screen from an id, a
 * name and a type string. The profile screen is chosen by the type, and the object handed to it
 * carries only the id and name.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvobex.tools.image.ImageLoader;
import com.dorvobex.tools.utils.DateUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.model.Account;
import com.dorvobex.zp2.model.Enterprise;
import com.dorvobex.zp2.model.Resume;
import com.dorvobex.zp2.model.Talent;
import com.dorvobex.zp2.model.TalentInfo;
import com.dorvobex.zp2.page.enterprise.EntDetailActivity;
import com.dorvobex.zp2.page.enterprise.ResumeDetailActivity;
import com.dorvobex.zp2.widget.CircleImage;

public abstract class ItemChatBase extends LinearLayout {

    /**
     * Must be set before openDetail is called, because it is used both to build the Intent and to
     * start the activity.
     */
    protected Context context;

    public ItemChatBase(Context context) {
        super(context);
    }

    public ItemChatBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemChatBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * An empty or null URL shows the default drawable directly, without the loader. Otherwise the
     * loader gets the URL, a size of 100 dp converted to pixels, and the default drawable.
     */
    protected void loadAvatar(CircleImage ciIcon, String url, int defaultIcon) {
        if (TextUtils.isEmpty(url)) {
            ciIcon.setImageResource(defaultIcon);
        } else {
            ImageLoader.getInstance().displayImage(url, ciIcon,
                    TUtil.dpToPx(100), defaultIcon);
        }
    }

    protected void bindSendTime(TextView tvTime, String timeString,
                                boolean showTime) {
        if (showTime) {
            tvTime.setVisibility(View.VISIBLE);
            // Reformats a "yyyy-MM-dd HH:mm:ss" string to "MM-dd HH:mm", dropping the year and the
            // seconds. GONE, rather than INVISIBLE, makes a hidden label take no space.
            String newTime = DateUtils.convertDateString(timeString,
                    "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
            tvTime.setText(newTime);
        } else {
            tvTime.setVisibility(View.GONE);
        }
    }

    protected void openDetail(String uid, String name, String loginType) {
        // "t" opens the resume screen with a TalentInfo that holds only the uuid, the name and an
        // empty Resume. Any other value opens the enterprise screen with an Enterprise that holds
        // the uuid and name. loginType must be non-null.
        if (loginType.equals("t")) {
            Intent intent = new Intent(context, ResumeDetailActivity.class);

            Account account = new Account();
            account.setUuid(uid);

            Talent talent = new Talent();
            talent.setName(name);

            Resume resume = new Resume();

            TalentInfo info = new TalentInfo();
            info.setAccount(account);
            info.setTalent(talent);
            info.setResume(resume);

            intent.putExtra("talent", info);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, EntDetailActivity.class);
            Enterprise enterprise = new Enterprise();
            enterprise.setAccount_uuid(uid);
            enterprise.setName(name);
            intent.putExtra("enterprise", enterprise);
            context.startActivity(intent);
        }
    }
}
