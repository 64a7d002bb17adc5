/*
 * Shows one balance log entry as a row, with its title, its creation time and either an amount or
 * a claim button. The constructor inflates the layout, binds the views and installs one click
 * handler. That handler passes the current entry to whatever listener bind last kept. bind keeps
 * the caller's listener only for LuckyMoneyApp entries with status "2", so every other row ignores
 * clicks.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.tools.utils.DateUtils;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.BalanceLog;

public class ItemBalanceLog extends LinearLayout {

    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.date)
    TextView tvDate;
    @BindView(R.id.price)
    TextView tvPrice;
    @BindView(R.id.btn)
    TextView tvBtn;

    @BindColor(R.color.green)
    int colorGreen;
    @BindColor(R.color.red)
    int colorRed;
    @BindColor(R.color.white)
    int colorWhite;
    @BindColor(R.color.font_grey)
    int colorGrey;

    private Context context;
    private OnLogClickListener listener;

    private BalanceLog balanceLog;

    public interface OnLogClickListener {
        void onItemClick(BalanceLog balanceLog);
    }

    public ItemBalanceLog(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_balance_log, this);
        ButterKnife.bind(this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(balanceLog);
                }
            }
        });
    }

    public void bind(BalanceLog balanceLog, OnLogClickListener listener) {

        this.balanceLog = balanceLog;
        // The listener is cleared before anything else, so a reused row cannot keep a listener
        // from an earlier entry.
        this.listener = null;

        tvTitle.setText(balanceLog.getCode_name());
        // The stored timestamp includes seconds; the shown text is cut to minute precision.
        String date = DateUtils.convertDateString(balanceLog.getCreated_at(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
        tvDate.setText(date);

        // Both are hidden on every bind. If code or status is empty, the early return below leaves
        // the row with only its title and date.
        tvBtn.setVisibility(GONE);
        tvPrice.setVisibility(GONE);

        if (TextUtils.isEmpty(balanceLog.getCode()) ||
                TextUtils.isEmpty(balanceLog.getStatus())) {
            return;
        }

        // ShareJob shows its price with a leading plus sign, in red.
        if (balanceLog.getCode().equals("ShareJob")) {

            tvPrice.setVisibility(VISIBLE);
            tvPrice.setText("+" + balanceLog.getPrice());
            tvPrice.setTextColor(colorRed);

        } else if (balanceLog.getCode().equals("LuckyMoneyApp")) {

            // Status "2" shows the claim button instead of an amount and is the only case that
            // enables clicks; other statuses show the rmb value with a plus sign.
            if (balanceLog.getStatus().equals("2")) {

                tvBtn.setVisibility(VISIBLE);
                tvBtn.setText(R.string.get_balance);
                tvBtn.setTextColor(colorWhite);

                this.listener = listener;

            } else {

                tvPrice.setVisibility(VISIBLE);
                tvPrice.setText("+" + balanceLog.getRmb());
                tvPrice.setTextColor(colorRed);

            }
        } else if (balanceLog.getCode().equals("Cash")) {

            // Cash shows the rmb value without a plus sign, in green. The title is reset to
            // code_name at the top of bind, so the status suffix added below never accumulates on
            // reused rows.
            tvPrice.setVisibility(VISIBLE);
            tvPrice.setText(String.valueOf(balanceLog.getRmb()));
            tvPrice.setTextColor(colorGreen);

            //发奖励操作中
            if (balanceLog.getStatus().equals("2")) {

                tvTitle.setText(balanceLog.getCode_name() + "(" + context.getString(R.string.luck_money_cash_paying) + ")");

            //发奖励失败
            } else if (balanceLog.getStatus().equals("0")) {

                tvTitle.setText(balanceLog.getCode_name() + "(" + context.getString(R.string.luck_money_cash_pay_fail) + ")");
            }
        }
    }
}
