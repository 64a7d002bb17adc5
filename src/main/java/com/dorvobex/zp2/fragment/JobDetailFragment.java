/*
 * Shows the full details of one Job and its Enterprise. setJob stores the job, then onCreateView
 * inflates the layout, binds the views with ButterKnife and fills them all in one pass through
 * populateViews. Most sections are shown or hidden depending on whether their data is empty, and
 * up to six short requirement lines are packed, in the order found, into three two-slot rows by
 * setBaseInfo. Two click handlers open the enterprise detail page and the address map page from
 * the same job, and onDestroy releases the bindings.
 */
package com.dorvobex.zp2.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorvobex.tools.image.ImageLoader;
import com.dorvobex.tools.image.LoadListener;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.TrackedPageActivity;
import com.dorvobex.zp2.adapteritem.ItemIconTag;
import com.dorvobex.zp2.adapteritem.ItemTag;
import com.dorvobex.zp2.model.Enterprise;
import com.dorvobex.zp2.model.Job;
import com.dorvobex.zp2.model.Language;
import com.dorvobex.zp2.model.Protitle;
import com.dorvobex.zp2.page.AddressActivity;
import com.dorvobex.zp2.page.enterprise.EntDetailActivity;
import com.dorvobex.zp2.setting.SettingOptions;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.CircleImage;
import com.dorvobex.zp2.widget.flowlayout.FlowLayout;
import com.dorvobex.zp2.widget.flowlayout.TagAdapter;
import com.dorvobex.zp2.widget.flowlayout.TagFlowLayout;

/**
 * Uses the inherited activity as the context for intents and for the tag views it creates.
 */
public class JobDetailFragment extends TrackedPageActivity {
    /**
     * Set in onCreateView and released in onDestroy; it stays null if the view was never created.
     */
    private Unbinder unbinder;

    @BindView(R.id.entLogo)
    CircleImage ciEntLogo;

    @BindView(R.id.entName)
    TextView tvEntName;

    @BindView(R.id.entInfo)
    TextView tvEntInfo;

    @BindView(R.id.entDesc)
    TextView tvEntDesc;

    @BindView(R.id.jobBi)
    ImageView ivBi;

    @BindView(R.id.jobGao)
    ImageView ivGao;

    @BindView(R.id.jobJi)
    ImageView ivJi;

    @BindView(R.id.jobCity)
    TextView tvCity;

    @BindView(R.id.jobType)
    TextView tvJobType;

    @BindView(R.id.jobTypeView)
    View vJobType;

    @BindView(R.id.probation)
    TextView tvProbation;

    @BindView(R.id.probationView)
    View vProbation;

    @BindView(R.id.probationMoney)
    TextView tvProbationMoney;

    @BindView(R.id.workLevel)
    TextView tvWorkLevel;

    @BindView(R.id.jobPosition)
    TextView tvJobPosition;

    @BindView(R.id.salary)
    TextView tvSalary;

    @BindView(R.id.salaryRange)
    TextView tvSalaryRange;

    @BindView(R.id.baseInfoTitle)
    View vBaseInfoTitle;

    @BindView(R.id.baseInfoView)
    LinearLayout llBaseInfoView;

    /**
     * Row holding slots 1 and 2 (tvInfo1, tvInfo2); setBaseInfo makes it visible when either slot
     * is filled.
     */
    @BindView(R.id.baseInfo1)
    View vBaseInfo1;

    @BindView(R.id.info1)
    TextView tvInfo1;

    @BindView(R.id.info2)
    TextView tvInfo2;

    /**
     * Row holding slots 3 and 4 (tvInfo3, tvInfo4); setBaseInfo makes it visible when either slot
     * is filled.
     */
    @BindView(R.id.baseInfo2)
    View vBaseInfo2;

    @BindView(R.id.info3)
    TextView tvInfo3;

    @BindView(R.id.info4)
    TextView tvInfo4;

    /**
     * Row holding slots 5 and 6 (tvInfo5, tvInfo6); setBaseInfo makes it visible when either slot
     * is filled.
     */
    @BindView(R.id.baseInfo3)
    View vBaseInfo3;

    @BindView(R.id.info5)
    TextView tvInfo5;

    @BindView(R.id.info6)
    TextView tvInfo6;

    @BindView(R.id.jobProTitle)
    View vJobProTitle;

    @BindView(R.id.jobProTitleTxt)
    TextView tvJobProTitle;

    @BindView(R.id.jobDescTitle)
    View vJobDescTitle;

    @BindView(R.id.jobDesc)
    TextView tvJobDesc;

    @BindView(R.id.workContentTitle)
    View vWorkContentTitle;

    @BindView(R.id.jobWorkContent)
    TextView tvWorkContent;

    @BindView(R.id.welfare)
    TagFlowLayout flWelfare;

    @BindView(R.id.promise)
    TagFlowLayout flPromise;

    @BindView(R.id.promiseView)
    View vPromise;

    @BindView(R.id.jobAddr)
    TextView tvJobAttr;

    @BindView(R.id.jobLanguage)
    View vLanguage;

    @BindView(R.id.jobLanguageTxt)
    TextView tvLanguage;

    @BindView(R.id.jobMajor)
    View vMajor;

    @BindView(R.id.jobMajorTxt)
    TextView tvMajor;

    @BindView(R.id.jobToughReq)
    View vToughReq;

    @BindView(R.id.jobToughReqTxt)
    TextView tvToughReq;

    @BindView(R.id.customTitle)
    LinearLayout llCustomTitle;

    @BindView(R.id.customTitleTxt)
    TextView tvCustomTitle;

    @BindView(R.id.customContent)
    TextView tvCustomContent;

    /**
     * Supplied through setJob. populateViews and both click handlers dereference it and its
     * enterprise, so it must be set before onCreateView runs.
     */
    private Job job;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setJob(Job job) {
        this.job = job;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_job_detail, null);
        // Binding has to come before populateViews, because populateViews writes into the bound
        // fields.
        unbinder = ButterKnife.bind(this, view);

        populateViews();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard covers the case where onCreateView never ran, so no binding exists to release.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.entDetail)
    void viewEntDetail() {
        Intent intent = new Intent(activity, EntDetailActivity.class);
        // The whole Enterprise object from the job is passed under the "enterprise" key.
        intent.putExtra("enterprise", job.getEnterprise());
        startActivity(intent);
    }

    @OnClick(R.id.jobAddress)
    void viewMap() {
        // The map address joins only district and address, with no separator, and the city travels
        // as its own extra. The displayed address in populateViews also includes province and
        // city.
        String addr = job.getDistrict() + job.getAddress();
        Intent intent = new Intent(activity, AddressActivity.class);
        intent.putExtra("title", job.getEnterprise().getName());
        intent.putExtra("city", job.getCity());
        intent.putExtra("address", addr);
        intent.putExtra("lng", job.getLongitude());
        intent.putExtra("lat", job.getLatitude());
        startActivity(intent);
    }

    private void populateViews() {
        // The headline figure always shows the average salary. The range line below is derived
        // separately.
        tvSalary.setText(AppHelper.formatSalary(job.getSalary_average()));
        // A missing or non-positive bound falls back to the average. For example, min 0, max 8000
        // and average 6000 give the range 6000 to 8000.
        int salaryMin =
            job.getSalary_min() <= 0 ? job.getSalary_average() : job.getSalary_min();
        int salaryMax =
            job.getSalary_max() <= 0 ? job.getSalary_average() : job.getSalary_max();
        // The range is shown only when the two bounds differ upward. If both bounds fall back to
        // the average, min equals max and the line is cleared.
        if (salaryMin < salaryMax) {
            tvSalaryRange.setText(AppHelper.formatSalaryRange(salaryMin, salaryMax));
        } else {
            tvSalaryRange.setText("");
        }

        // Each badge is set explicitly to VISIBLE or GONE, so its state always follows the current
        // job rather than the layout default.
        if (job.is_urgent()) {
            ivJi.setVisibility(View.VISIBLE);
        } else {
            ivJi.setVisibility(View.GONE);
        }

        if (job.is_well_paid()) {
            ivGao.setVisibility(View.VISIBLE);
        } else {
            ivGao.setVisibility(View.GONE);
        }

        // The isEmpty check runs first so that equals is never called on a null graduate type. The
        // badge appears only for the exact code "zjs".
        if (!TextUtils.isEmpty(job.getGraduate_type()) && job.getGraduate_type().equals(
            "zjs")) {
            ivBi.setVisibility(View.VISIBLE);
        } else {
            ivBi.setVisibility(View.GONE);
        }

        tvCity.setText(job.getCity());

        if (TextUtils.isEmpty(job.getWork_type_desc())) {
            vJobType.setVisibility(View.GONE);
        } else {
            vJobType.setVisibility(View.VISIBLE);
            tvJobType.setText(job.getWork_type_desc());
        }

        // The probation block appears only for a positive probation value. Inside it,
        // tvProbationMoney is shown only when isFull_probation_pay is false.
        if (job.getProbation() > 0) {
            vProbation.setVisibility(View.VISIBLE);
            tvProbation.setText(getString(R.string.job_probation, job.getProbation()));

            if (job.isFull_probation_pay()) {
                tvProbationMoney.setVisibility(View.GONE);
            } else {
                tvProbationMoney.setVisibility(View.VISIBLE);
            }
        } else {
            vProbation.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(job.getWork_level_desc())) {
            tvWorkLevel.setVisibility(View.VISIBLE);
            tvWorkLevel.setText(getString(R.string.job_work_level, job.getWork_level_desc()));
        } else {
            tvWorkLevel.setVisibility(View.GONE);
        }

        // Position entries are joined with "、", so ["A", "B", "C"] becomes "A、B、C". A null or
        // empty array leaves the buffer empty, and the line is hidden.
        StringBuffer position = new StringBuffer();
        if (job.getPosition_desc() != null && job.getPosition_desc().length > 0) {
            int len = job.getPosition_desc().length;
            for (int i = 0; i < len; i++) {
                position.append(job.getPosition_desc()[i]);
                if (i != len - 1) {
                    position.append("、");
                }
            }
        }
        if (TextUtils.isEmpty(position.toString())) {
            tvJobPosition.setVisibility(View.GONE);
        } else {
            tvJobPosition.setVisibility(View.VISIBLE);
            tvJobPosition.setText(getString(R.string.job_position, position.toString()));
        }

        // The adapter is attached only when there are welfare tags. With no tags, flWelfare keeps
        // its inflated state, because no visibility is changed here.
        if (job.getWelfare_desc() != null && job.getWelfare_desc().length > 0) {
            flWelfare.setAdapter(new TagAdapter<String>(job.getWelfare_desc()) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // One ItemTag view is created for each welfare string.
                    ItemTag item = new ItemTag(activity);
                    item.setText(s);
                    return item;
                }
            });
        }

        // index counts the filled slots. Each of the six checks below increments it before calling
        // setBaseInfo, so the first item present goes to slot 1. For example, with no gender but
        // with experience and education, experience fills slot 1 and education fills slot 2, both
        // in vBaseInfo1.
        int index = 0;
        boolean hasBaseInfo = false;
        // The gender code is looked up in SettingOptions.genders for its display text. A code that
        // is blank after trim adds no slot.
        if (!TextUtils.isEmpty(job.getGender().trim())) {
            index++;
            String info = getString(R.string.job_gender,
                SettingOptions.genders.get(job.getGender()));
            setBaseInfo(index, info);
            hasBaseInfo = true;
        }

        if (job.getExperience_min() > 0) {
            index++;
            String info = getString(R.string.job_exp, job.getExperience_min());
            setBaseInfo(index, info);
            hasBaseInfo = true;
        }

        // The education level is an int, but it is looked up in SettingOptions.educations by its
        // string form.
        if (job.getEducation() > 0) {
            index++;
            String info = getString(R.string.job_edu,
                SettingOptions.educations.get(String.valueOf(job.getEducation())));
            setBaseInfo(index, info);
            hasBaseInfo = true;
        }

        if (job.getHeight() > 0) {
            index++;
            String info = getString(R.string.job_height, job.getHeight());
            setBaseInfo(index, info);
            hasBaseInfo = true;
        }

        // The age line has three mutually exclusive forms: both bounds positive uses age_range,
        // only a minimum uses age_min, and only a maximum uses age_max. For example, min 20 with
        // max 0 takes the second branch. Each form takes at most one slot.
        if (job.getAge_min() > 0 && job.getAge_max() > 0) {
            index++;
            String age = getString(R.string.age_range, job.getAge_min(), job.getAge_max());
            String info = getString(R.string.job_age, age);
            setBaseInfo(index, info);
            hasBaseInfo = true;
        } else if (job.getAge_min() > 0) {
            index++;
            String age = getString(R.string.age_min, job.getAge_min());
            String info = getString(R.string.job_age, age);
            setBaseInfo(index, info);
            hasBaseInfo = true;
        } else if (job.getAge_max() > 0) {
            index++;
            String age = getString(R.string.age_max, job.getAge_max());
            String info = getString(R.string.job_age, age);
            setBaseInfo(index, info);
            hasBaseInfo = true;
        }

        if (!TextUtils.isEmpty(job.getComputer_level_desc())) {
            index++;
            String info = getString(R.string.job_computer, job.getComputer_level_desc());
            setBaseInfo(index, info);
            hasBaseInfo = true;
        }

        // Professional titles are written as "name/level" and joined with "、". They have their own
        // row outside the six slots, but they still count toward hasBaseInfo.
        if (job.getPro_title() != null && job.getPro_title().size() > 0) {
            StringBuffer sbuffer = new StringBuffer();
            int len = job.getPro_title().size();
            for (int i = 0; i < len; i++) {
                Protitle pt = job.getPro_title().get(i);
                sbuffer.append(pt.getName()).append("/").append(pt.getLevel());
                if (i != len - 1) {
                    sbuffer.append("、");
                }
            }
            tvJobProTitle.setText(sbuffer.toString());
            vJobProTitle.setVisibility(View.VISIBLE);
            hasBaseInfo = true;
        } else {
            vJobProTitle.setVisibility(View.GONE);
        }

        // Languages use the same "name/level" joining as the titles and also mark the base section
        // as non-empty.
        if (job.getLanguage() != null && job.getLanguage().size() > 0) {
            StringBuffer sbuffer = new StringBuffer();
            int len = job.getLanguage().size();
            for (int i = 0; i < len; i++) {
                Language lang = job.getLanguage().get(i);
                sbuffer.append(lang.getName()).append("/").append(lang.getLevel());
                if (i != len - 1) {
                    sbuffer.append("、");
                }
            }
            tvLanguage.setText(sbuffer.toString());
            vLanguage.setVisibility(View.VISIBLE);
            hasBaseInfo = true;
        } else {
            vLanguage.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(job.getMajor())) {
            vMajor.setVisibility(View.GONE);
        } else {
            vMajor.setVisibility(View.VISIBLE);
            tvMajor.setText(job.getMajor());
            hasBaseInfo = true;
        }

        // Hard requirements are joined with "、" into their own row.
        if (job.getTough_req() != null && job.getTough_req().length > 0) {
            StringBuffer sbuffer = new StringBuffer();
            int len = job.getTough_req().length;
            for (int i = 0; i < len; i++) {
                sbuffer.append(job.getTough_req()[i]);
                if (i != len - 1) {
                    sbuffer.append("、");
                }
            }
            tvToughReq.setText(sbuffer.toString());
            vToughReq.setVisibility(View.VISIBLE);
            hasBaseInfo = true;
        } else {
            vToughReq.setVisibility(View.GONE);
        }

        // The base-info heading and container appear only if at least one slot or dedicated row
        // above received content. Otherwise the whole section is hidden.
        if (hasBaseInfo) {
            vBaseInfoTitle.setVisibility(View.VISIBLE);
            llBaseInfoView.setVisibility(View.VISIBLE);
        } else {
            vBaseInfoTitle.setVisibility(View.GONE);
            llBaseInfoView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(job.getWork_content())) {
            vWorkContentTitle.setVisibility(View.GONE);
            tvWorkContent.setVisibility(View.GONE);
        } else {
            vWorkContentTitle.setVisibility(View.VISIBLE);
            tvWorkContent.setVisibility(View.VISIBLE);
            tvWorkContent.setText(job.getWork_content());
        }

        if (TextUtils.isEmpty(job.getDescription())) {
            vJobDescTitle.setVisibility(View.GONE);
            tvJobDesc.setVisibility(View.GONE);
        } else {
            vJobDescTitle.setVisibility(View.VISIBLE);
            tvJobDesc.setVisibility(View.VISIBLE);
            tvJobDesc.setText(job.getDescription());
        }

        // The custom section needs both a title and content. If either one is empty, both views
        // are hidden.
        if (TextUtils.isEmpty(job.getCustom_title()) || TextUtils.isEmpty(
            job.getCustom_content())) {
            llCustomTitle.setVisibility(View.GONE);
            tvCustomContent.setVisibility(View.GONE);
        } else {
            llCustomTitle.setVisibility(View.VISIBLE);
            tvCustomContent.setVisibility(View.VISIBLE);
            tvCustomTitle.setText(job.getCustom_title());
            tvCustomContent.setText(job.getCustom_content());
        }

        // Unlike welfare, the promise tags also toggle their wrapper vPromise, so an empty list
        // hides the whole block.
        if (job.getPromise_desc() != null && job.getPromise_desc().length > 0) {
            flPromise.setAdapter(new TagAdapter<String>(job.getPromise_desc()) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // Each promise tag is rendered with ItemIconTag instead of the plain ItemTag
                    // used for welfare.
                    ItemIconTag item = new ItemIconTag(activity);
                    item.setText(s);
                    return item;
                }
            });
            vPromise.setVisibility(View.VISIBLE);
        } else {
            vPromise.setVisibility(View.GONE);
        }

        // The displayed address concatenates province, city, district and address with no
        // separators.
        StringBuffer addr = new StringBuffer();
        addr.append(job.getProvince());
        addr.append(job.getCity());
        addr.append(job.getDistrict());
        addr.append(job.getAddress());
        tvJobAttr.setText(addr.toString());

        Enterprise ent = job.getEnterprise();
        // With no avatar URL, the bundled default enterprise icon is shown.
        if (TextUtils.isEmpty(ent.getAvatar_url())) {
            ciEntLogo.setImageResource(R.drawable.icon_default_ent);
        } else {
            // The logo is loaded asynchronously at a target size of 200 dp, converted to pixels.
            ImageLoader.getInstance()
                .loadImage(ent.getAvatar_url(), TUtil.dpToPx(200), new LoadListener() {
                    @Override
                    public void onLoadComplete(String uri, Bitmap bitmap) {
                        // The callback can arrive after onDestroy, when ButterKnife's unbind has
                        // cleared the bound field. The null check skips the update in that case.
                        if (ciEntLogo != null) {
                            ciEntLogo.setImageBitmap(bitmap);
                        }
                    }

                    // On failure the logo is left as inflated.
                    @Override
                    public void onLoadFailed(String uri) {
                    }
                });
        }

        // 企业信息
        tvEntName.setText(ent.getName());
        // Enterprise info is built as industry tags joined by "、", then "/", then employee size,
        // "/" and business type. For example, tags ["IT", "Finance"] give "IT、Finance/size/type".
        // With no tags, the leading segment and its "/" are omitted.
        StringBuffer entInfo = new StringBuffer();
        if (ent.getIndustry_tag() != null && ent.getIndustry_tag().length > 0) {
            int len = ent.getIndustry_tag().length;
            for (int i = 0; i < len; i++) {
                entInfo.append(ent.getIndustry_tag()[i]);
                if (i != len - 1) {
                    entInfo.append("、");
                }
            }
            entInfo.append("/");
        }

        entInfo.append(ent.getEmployee_size()).append("/");
        entInfo.append(ent.getBiz_type());

        tvEntInfo.setText(entInfo.toString());

        tvEntDesc.setText(ent.getDescription());
    }

    /**
     * setBaseInfo maps slots 1 to 6 onto three rows of two. Odd slots fill the left text and even
     * slots the right, and each call also reveals the slot's row.
     */
    private void setBaseInfo(int index, String info) {
        switch (index) {
            case 1:
                vBaseInfo1.setVisibility(View.VISIBLE);
                tvInfo1.setVisibility(View.VISIBLE);
                tvInfo1.setText(info);
                break;
            case 2:
                vBaseInfo1.setVisibility(View.VISIBLE);
                tvInfo2.setVisibility(View.VISIBLE);
                tvInfo2.setText(info);
                break;
            case 3:
                vBaseInfo2.setVisibility(View.VISIBLE);
                tvInfo3.setVisibility(View.VISIBLE);
                tvInfo3.setText(info);
                break;
            case 4:
                vBaseInfo2.setVisibility(View.VISIBLE);
                tvInfo4.setVisibility(View.VISIBLE);
                tvInfo4.setText(info);
                break;
            case 5:
                vBaseInfo3.setVisibility(View.VISIBLE);
                tvInfo5.setVisibility(View.VISIBLE);
                tvInfo5.setText(info);
                break;
            case 6:
                vBaseInfo3.setVisibility(View.VISIBLE);
                tvInfo6.setVisibility(View.VISIBLE);
                tvInfo6.setText(info);
                break;
            // Any index outside 1 to 6 is ignored. populateViews makes at most six calls, so index
            // never goes past 6.
            default:
                break;
        }
    }
}
