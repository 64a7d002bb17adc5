/*
 * Row view for a stored push notice. setNotice shows the notice's date, title and body, and asks
 * PushUtil for a label based on the type field of the notice's custom JSON. A click on the main
 * area parses that same JSON again and passes it, with the stored context, to
 * PushUtil.dispatchPush.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.utils.DateUtils;
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.PushNotice;
import com.dorvobex.zp2.util.PushUtil;

import org.json.JSONObject;

public class ItemPushNotice extends LinearLayout {
    @BindView(R.id.noticeDate) TextView tvDate;
    @BindView(R.id.pushTitle) TextView tvTitle;
    @BindView(R.id.pushContent) TextView tvContent;
    @BindView(R.id.nextTxt) TextView tvNext;
    private PushNotice notice;
    private Context context;

    public ItemPushNotice(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_push_notice, this);
        ButterKnife.bind(this);
    }

    public void setNotice(PushNotice pn) {
        this.notice = pn;
        // The creation time is converted from second precision to minute precision for display.
        tvDate.setText(DateUtils.convertDateString(pn.getCreated_at(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
        tvTitle.setText(pn.getTitle());
        tvContent.setText(pn.getContent());
        JSONObject obj = JsonUtils.parseObject(pn.getCustom());
        // The label text depends only on this integer type, which is read from the custom JSON
        // string.
        int type = JsonUtils.getInt(obj, "type");
        tvNext.setText(PushUtil.getNoticeText(type));
    }

    @OnClick(R.id.noticeMain)
    void clickMain() {
        // notice is set only by setNotice, so this handler depends on setNotice having run before
        // any click.
        JSONObject obj = JsonUtils.parseObject(notice.getCustom());
        PushUtil.dispatchPush(context, obj);
    }
}
