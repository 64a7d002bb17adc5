/*
 * Shows one resume delivery as a list row and opens its detail screen when the row is tapped. The
 * constructor inflates the layout, binds views and colours through ButterKnife and sets up the
 * click handler. setDelivery fills every view from a ResumeDeliverySimple and stores that object
 * for the handler. Because setDelivery sets or resets the visibility of each optional view, one
 * instance can be rebound to another delivery without keeping anything from the previous one.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.tools.image.ImageLoader;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.ResumeDeliverySimple;
import com.dorvobex.zp2.page.enterprise.DeliveryDetailActivity;
import com.dorvobex.zp2.widget.CircleImage;

public class ItemRecTalent extends LinearLayout {
	/**
	 * Kept so the click handler can build the Intent and start the activity from this context.
	 */
	private Context context;

	@BindView(R.id.avatar) CircleImage ciAvatar;
	@BindView(R.id.talentName) TextView tvName;
	@BindView(R.id.expectSalary) TextView tvSalary;
	@BindView(R.id.status) TextView tvStatus;
	@BindView(R.id.resumeInfo) TextView tvResumeInfo;
	@BindView(R.id.careerTxt) TextView tvCareer;
	@BindView(R.id.createdAtTxt) TextView tvCreatedAtTxt;
	@BindView(R.id.resumeSrc) TextView tvResumeSrc;
	@BindView(R.id.newIcon) ImageView ivNew;

	/**
	 * Text colours for the resume-source label, chosen in setDelivery to match the shape drawable
	 * used for each source.
	 */
	@BindColor(R.color.bao) int mColorBao;
	@BindColor(R.color.hunter) int mColorHunter;
	@BindColor(R.color.keeper) int mColorKeeper;

	/**
	 * Set by setDelivery and read by the click handler, so setDelivery has to run before the row
	 * can be tapped.
	 */
	private ResumeDeliverySimple delivery;

	public ItemRecTalent(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.item_rec_talent, this);
        ButterKnife.bind(this);

		// For status 1, the row switches in place to the status-11 tag and removes the new icon
		// before the detail screen opens. Only the views change; the delivery object is passed on
		// as it is.
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (delivery.getStatus() == 1) {
					ivNew.setVisibility(View.GONE);
					tvStatus.setVisibility(View.VISIBLE);
					tvStatus.setText(R.string.delivery_status_11);
					tvStatus.setBackgroundResource(R.drawable.shape_tag_2);
				}
				Intent intent = new Intent(ItemRecTalent.this.context, DeliveryDetailActivity.class);
				// putExtra with an object accepts only Parcelable or Serializable values, so
				// ResumeDeliverySimple is one of these.
				intent.putExtra("delivery", delivery);
				ItemRecTalent.this.context.startActivity(intent);
			}
		});
    }

	public void setDelivery(ResumeDeliverySimple delivery) {
        this.delivery = delivery;
		// A null or empty avatar URL shows the default drawable directly. Otherwise the loader
		// gets the URL, 200 dp converted to pixels, and the same drawable as fallback.
		if (TextUtils.isEmpty(delivery.getAvatar())) {
			ciAvatar.setImageResource(R.drawable.icon_default_talent_big);
		} else {
			ImageLoader.getInstance().displayImage(
					delivery.getAvatar(), ciAvatar, TUtil.dpToPx(200), R.drawable.icon_default_talent_big);
		}
		tvName.setText(delivery.getName());
		tvSalary.setText(delivery.getExpect_salary());
		// Joins experience, age, education and expected city with two spaces between them. Any
		// null value is concatenated as the text null.
		tvResumeInfo.setText(delivery.getExp()+"  "
				+delivery.getAge()+"  "
				+delivery.getEdu()+"  "
				+delivery.getExpected_city());
		if (TextUtils.isEmpty(delivery.getWorking())) {
			// INVISIBLE rather than GONE keeps the space the career line takes in the layout.
			tvCareer.setVisibility(View.INVISIBLE);
		} else {
			tvCareer.setVisibility(View.VISIBLE);
			tvCareer.setText(delivery.getWorking());
		}
		tvCreatedAtTxt.setText(context.getString(R.string.delivery_item_created_at, delivery.getCreated_at()));
		// Made visible first because the last else branch below may have hidden it during an
		// earlier bind.
		tvResumeSrc.setVisibility(View.VISIBLE);
		// Each of the three known source strings gets its own text, background and colour. Any
		// other value hides the label but keeps its space.
		if (delivery.getResume_src().equals("hiringBao")) {
			tvResumeSrc.setText(R.string.resume_src_bao);
			tvResumeSrc.setBackgroundResource(R.drawable.shape_bao);
			tvResumeSrc.setTextColor(mColorBao);
		} else if (delivery.getResume_src().equals("hiringHouseKeeper")) {
			tvResumeSrc.setText(R.string.resume_src_keeper);
			tvResumeSrc.setBackgroundResource(R.drawable.shape_keeper);
			tvResumeSrc.setTextColor(mColorKeeper);
		} else if (delivery.getResume_src().equals("headHunting")) {
			tvResumeSrc.setText(R.string.resume_src_hunter);
			tvResumeSrc.setBackgroundResource(R.drawable.shape_hunter);
			tvResumeSrc.setTextColor(mColorHunter);
		} else {
			tvResumeSrc.setVisibility(View.INVISIBLE);
		}
		// Both start hidden, so a status not listed in the switch shows neither the new icon nor a
		// tag left over from an earlier bind.
		ivNew.setVisibility(View.INVISIBLE);
		tvStatus.setVisibility(View.INVISIBLE);
		switch (delivery.getStatus()) {
			case 1:
				// Status 1 is the only case that shows the new icon.
				ivNew.setVisibility(View.VISIBLE);
				tvStatus.setVisibility(View.VISIBLE);
				tvStatus.setText(R.string.delivery_status_1);
				tvStatus.setBackgroundResource(R.drawable.shape_tag_1);
				break;
			case 11:
				tvStatus.setVisibility(View.VISIBLE);
				tvStatus.setText(R.string.delivery_status_11);
				tvStatus.setBackgroundResource(R.drawable.shape_tag_2);
				break;
			case 21:
				tvStatus.setVisibility(View.VISIBLE);
				tvStatus.setText(R.string.delivery_status_21);
				tvStatus.setBackgroundResource(R.drawable.shape_tag_3);
				break;
			case 22:
				tvStatus.setVisibility(View.VISIBLE);
				tvStatus.setText(R.string.delivery_status_22);
				// Statuses 22, 32, 42, 43 and 52 share the shape_tag_7 background. Each of the
				// other statuses uses its own tag shape.
				tvStatus.setBackgroundResource(R.drawable.shape_tag_7);
				break;
			case 31:
				tvStatus.setVisibility(View.VISIBLE);
				tvStatus.setText(R.string.delivery_status_31);
				tvStatus.setBackgroundResource(R.drawable.shape_tag_4);
				break;
			case 32:
				tvStatus.setVisibility(View.VISIBLE);
				tvStatus.setText(R.string.delivery_status_32);
				tvStatus.setBackgroundResource(R.drawable.shape_tag_7);
				break;
			case 41:
				tvStatus.setVisibility(View.VISIBLE);
				tvStatus.setText(R.string.delivery_status_41);
				tvStatus.setBackgroundResource(R.drawable.shape_tag_5);
				break;
			case 42:
				tvStatus.setVisibility(View.VISIBLE);
				tvStatus.setText(R.string.delivery_status_42);
				tvStatus.setBackgroundResource(R.drawable.shape_tag_7);
				break;
			case 43:
				tvStatus.setVisibility(View.VISIBLE);
				tvStatus.setText(R.string.delivery_status_43);
				tvStatus.setBackgroundResource(R.drawable.shape_tag_7);
				break;
			case 51:
				tvStatus.setVisibility(View.VISIBLE);
				tvStatus.setText(R.string.delivery_status_51);
				tvStatus.setBackgroundResource(R.drawable.shape_tag_6);
				break;
			case 52:
				tvStatus.setVisibility(View.VISIBLE);
				tvStatus.setText(R.string.delivery_status_52);
				tvStatus.setBackgroundResource(R.drawable.shape_tag_7);
				break;
		}
	}
}
