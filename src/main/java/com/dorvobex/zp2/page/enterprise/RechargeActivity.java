/*
 * Lets an enterprise pick one of six point packages, shows its price and any gift from the
 * server's gift table, and pays through the Alipay SDK. Gift data is loaded once in onCreate into
 * giftMap. selectPoint resets all buttons, highlights the chosen one, and records selectedPoint
 * through updateMoneyView, which also marks the pay button selected. Paying fetches order info
 * from the server, runs PayTask.payV2 on an IO thread, and handles the result on the main thread.
 * The screen finishes with RESULT_OK only on status 9000.
 */
package com.dorvobex.zp2.page.enterprise;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.AliPayResult;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.TitleBar;
import com.alipay.sdk.app.PayTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RechargeActivity extends BaseActivity {
	private static final String TAG = RechargeActivity.class.getSimpleName();

	@BindView(R.id.title_bar) TitleBar tbBar;
	@BindView(R.id.point500) TextView tvPoint500;
	@BindView(R.id.point1000) TextView tvPoint1000;
	@BindView(R.id.point2000) TextView tvPoint2000;
	@BindView(R.id.point3000) TextView tvPoint3000;
	@BindView(R.id.point5000) TextView tvPoint5000;
	@BindView(R.id.point10000) TextView tvPoint10000;
	@BindView(R.id.money) TextView tvMoney;
	@BindView(R.id.gift) LinearLayout llGift;
	@BindView(R.id.giftPoint) TextView tvGiftCoin;
	@BindView(R.id.pay) LinearLayout llPay;
	@BindColor(R.color.font_label) int mColorLabel;
	@BindColor(R.color.white) int mColorWhite;

	/**
	 * Stays 0 until a package is chosen, and submitAlipayOrder does nothing while it is below 1.
	 */
	private int selectedPoint;
	/**
	 * Keys are the server's buy_money strings, and highlightPoint looks them up with
	 * String.valueOf(point): a key "500" matches the 500 button, but "500.00" would not.
	 */
	private HashMap<String, String> giftMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		ButterKnife.bind(this);

		giftMap = new HashMap();

		tbBar.setup(getString(R.string.recharge), "", new TitleBar.TitleBarListener() {
			@Override
			public void onBack() {
				finish();
			}

			@Override
			public void onButtonClick() {
			}
		});

		// Starts unselected, so pay() ignores taps until updateMoneyView marks a package as
		// chosen.
		llPay.setSelected(false);

		loadRechargeGifts();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RequestManager.getInstance().cancel(this);
	}

	public void loadRechargeGifts() {
		RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.RechargeGift), null, new RequestCallback() {
			@Override
			public void onStart(String url) {
			}

			@Override
			public void onCache(String data) {
			}

			@Override
			public void onSuccess(HttpResult httpResult, RequestParams params) {
				// Any exception while reading the list ends the loop silently, keeping the entries
				// already put; packages without an entry show no gift.
				try {
					List<JSONObject> list = httpResult.asJsonList();
					for (JSONObject obj : list) {
						String money = JsonUtils.getString(obj, "buy_money");
						String gift = JsonUtils.getString(obj, "gift");

						// If two entries share a buy_money value, the later one overwrites the
						// earlier.
						giftMap.put(money, gift);
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(HttpResult httpResult, RequestParams params) {
			}

			@Override
			public void onEmpty() {
			}
		});
	}

	/**
	 * Every button is reset before one is highlighted, so only a single package looks selected.
	 */
	private void resetPointButtons() {
		tvPoint500.setBackgroundResource(R.drawable.shape_white_retangle);
		tvPoint500.setTextColor(mColorLabel);
		tvPoint1000.setBackgroundResource(R.drawable.shape_white_retangle);
		tvPoint1000.setTextColor(mColorLabel);
		tvPoint2000.setBackgroundResource(R.drawable.shape_white_retangle);
		tvPoint2000.setTextColor(mColorLabel);
		tvPoint3000.setBackgroundResource(R.drawable.shape_white_retangle);
		tvPoint3000.setTextColor(mColorLabel);
		tvPoint5000.setBackgroundResource(R.drawable.shape_white_retangle);
		tvPoint5000.setTextColor(mColorLabel);
		tvPoint10000.setBackgroundResource(R.drawable.shape_white_retangle);
		tvPoint10000.setTextColor(mColorLabel);
	}

	private void highlightPoint(TextView v, int point) {
		v.setBackgroundResource(R.drawable.shape_green_retangle);
		v.setTextColor(mColorWhite);

		updateMoneyView(point);

		// A missing or empty gift string hides the gift row; INVISIBLE keeps its space in the
		// layout.
		String giftStr = giftMap.get(String.valueOf(point));
		if (!TextUtils.isEmpty(giftStr)) {
			llGift.setVisibility(View.VISIBLE);
			tvGiftCoin.setText(giftStr);
		} else {
			llGift.setVisibility(View.INVISIBLE);
		}
	}

	@OnClick({R.id.point500, R.id.point1000, R.id.point2000, R.id.point3000, R.id.point5000, R.id.point10000})
	void selectPoint(View v) {
		resetPointButtons();

		// An id outside the six cases leaves point at 0, which updateMoneyView treats as no
		// selection.
		int point = 0;
		switch (v.getId()) {
			case R.id.point500:
				point = 500;
				break;
			case R.id.point1000:
				point = 1000;
				break;
			case R.id.point2000:
				point = 2000;
				break;
			case R.id.point3000:
				point = 3000;
				break;
			case R.id.point5000:
				point = 5000;
				break;
			case R.id.point10000:
				point = 10000;
				break;
		}

		highlightPoint((TextView) v, point);
	}

	/**
	 * For 2000, the money label is formatted with 2000 and the pay button is selected; for 0, the
	 * label is hidden and pay is deselected.
	 */
	private void updateMoneyView(int point) {
		selectedPoint = point;
		if (point > 0) {
			tvMoney.setVisibility(View.VISIBLE);
			tvMoney.setText(getString(R.string.pay_unit, point));
			llPay.setSelected(true);
		} else {
			tvMoney.setVisibility(View.GONE);
			llPay.setSelected(false);
		}
	}

	@OnClick(R.id.pay)
	void pay() {
		// The pay button's selected state works as its enabled flag.
		if (llPay.isSelected()) {
			submitAlipayOrder();
		}
	}

	private void submitAlipayOrder() {
		if (selectedPoint >= 1) {
			RequestParams params = new RequestParams();
			// The rmb parameter is sent the chosen point count itself.
			params.add("rmb", selectedPoint);

			RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.EntAlipayInfo), params, new RequestCallback() {
				@Override
				public void onStart(String url) {
					showLoading();
				}

				@Override
				public void onCache(String data) {
				}

				@Override
				public void onSuccess(HttpResult httpResult, RequestParams params) {
					hideLoading();

					JSONObject json = httpResult.asJson();
					String orderInfo = JsonUtils.getString(json, "order_info");

					// Without order info there is nothing to pass to the SDK, so only a toast is
					// shown.
					if (TextUtils.isEmpty(orderInfo)) {
						showToast(R.string.pay_info_error);
					} else {
						startAlipay(orderInfo);
					}
				}

				@Override
				public void onFailure(HttpResult httpResult, RequestParams params) {
					hideLoading();

					AppHelper.showRequestError(RechargeActivity.this, httpResult, R.string.load_fail);
				}

				@Override
				public void onEmpty() {
					hideLoading();

					showToast(R.string.http_network_error);
				}
			});
		}
	}

	private void startAlipay(String orderInfo) {
		// payV2 waits for the payment flow to end, so it runs on an IO thread, and the result is
		// moved back to the main thread for the toasts and finish().
		Observable.just(orderInfo).subscribeOn(Schedulers.immediate()).observeOn(Schedulers.io()).map(new Func1<String, Map<String, String>>() {
			@Override
			public Map<String, String> call(String s) {
				PayTask alipay = new PayTask(RechargeActivity.this);
				Map<String, String> result = alipay.payV2(s, true);

				return result;
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Map<String, String>>() {
			@Override
			public void call(Map<String, String> result) {
				handlePayResult(result);
			}
		});
	}

	/**
	 * Wraps the SDK's result map and decides by its status string alone.
	 */
	private void handlePayResult(Map<String, String> result) {
		AliPayResult payResult = new AliPayResult(result);

		String resultStatus = payResult.getResultStatus();
		LogUtils.error(TAG, "=======> alipay status : " + resultStatus);
		LogUtils.error(TAG, "=======> alipay result : " + payResult.getResult());

		if (TextUtils.equals(resultStatus, "9000")) {
			showToast(R.string.pay_complete);

			// RESULT_OK is what makes PointsActivity reload the balance for request code 100.
			setResult(RESULT_OK);
			finish();

			return;
		}

		// Any other status, including a missing one, gives a failure toast and leaves the screen
		// open to try again.
		showToast(R.string.pay_fail);
	}
}
