/*
 * Fills a details page for one Enterprise with sections for its photo album, description, welfare
 * tags, contacts, products, management team, history, honors and media reports. bindEnterprise
 * stores the enterprise and calls one show method per section; each hides its section when the
 * data is null or empty, otherwise shows it and rebuilds its child views from the data.
 * bindEnterprise needs onCreateView to have run first, since the show methods use the bound views,
 * the attached styleAdapter and itemListener. The address, phone and website click handlers read
 * the stored enterprise, and clicks on product or team rows go to the host EntDetailActivity.
 */
package com.dorvobex.zp2.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorvobex.tools.utils.DateUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.TrackedPageActivity;
import com.dorvobex.zp2.adapter.ListPagerAdapter;
import com.dorvobex.zp2.adapteritem.ItemBlockInfoDetail;
import com.dorvobex.zp2.adapteritem.ItemDot;
import com.dorvobex.zp2.adapteritem.ItemEntStyle;
import com.dorvobex.zp2.adapteritem.ItemEntTimeline;
import com.dorvobex.zp2.adapteritem.ItemTag;
import com.dorvobex.zp2.model.EntHistory;
import com.dorvobex.zp2.model.EntHonor;
import com.dorvobex.zp2.model.EntManagementTeam;
import com.dorvobex.zp2.model.EntMediaReport;
import com.dorvobex.zp2.model.EntProducts;
import com.dorvobex.zp2.model.Enterprise;
import com.dorvobex.zp2.page.AddressActivity;
import com.dorvobex.zp2.page.enterprise.EntDetailActivity;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.flowlayout.FlowLayout;
import com.dorvobex.zp2.widget.flowlayout.TagAdapter;
import com.dorvobex.zp2.widget.flowlayout.TagFlowLayout;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.ArrayList;

public class EntInfoFragment extends TrackedPageActivity {

    /**
     * Rows inside the contact section; showContacts shows or hides each one on its own.
     */
    @BindView(R.id.websiteView)
    LinearLayout llWebsiteView;
    @BindView(R.id.contactNameView)
    LinearLayout llContactNameView;
    @BindView(R.id.contactPhoneView)
    LinearLayout llContactPhoneView;
    @BindView(R.id.contactEmailView)
    LinearLayout llContactEmailView;
    @BindView(R.id.addressView)
    LinearLayout llAddressView;
    /**
     * Outer section containers, each set to GONE by its show method when it has no data.
     */
    @BindView(R.id.entProductView)
    LinearLayout llProductView;
    @BindView(R.id.entMemberView)
    LinearLayout llMemberView;
    @BindView(R.id.entContactView)
    LinearLayout llContactView;
    @BindView(R.id.entDescView)
    LinearLayout llDescView;
    @BindView(R.id.entHistoryView)
    LinearLayout llHistoryView;
    @BindView(R.id.entHonorView)
    LinearLayout llHonorView;
    @BindView(R.id.entMediaView)
    LinearLayout llMediaView;
    @BindView(R.id.entAlbumView)
    LinearLayout llAlbumView;
    @BindView(R.id.entWelfareView)
    LinearLayout llWelfareView;
    /**
     * List containers that are emptied and refilled with one item view per entry on each bind.
     */
    @BindView(R.id.entHistoryList)
    LinearLayout llHistoryList;
    @BindView(R.id.entHonorList)
    LinearLayout llHonorList;
    @BindView(R.id.entMediaList)
    LinearLayout llMediaList;
    @BindView(R.id.entMemberList)
    LinearLayout llMemberList;
    @BindView(R.id.entProductList)
    LinearLayout llProductList;
    /**
     * Holds one ItemDot per album page, in page order.
     */
    @BindView(R.id.entAlbumDot)
    LinearLayout llAlbumDot;

    @BindView(R.id.website)
    TextView tvWebsite;
    @BindView(R.id.contactName)
    TextView tvContactName;
    @BindView(R.id.contactPhone)
    TextView tvContactPhone;
    @BindView(R.id.contactEmail)
    TextView tvContactEmail;
    @BindView(R.id.address)
    TextView tvAddress;

    /**
     * Holds the description text and is hidden along with its section when the description is
     * empty.
     */
    @BindView(R.id.entDesc)
    ExpandableTextView etEntDesc;

    @BindView(R.id.welfare)
    TagFlowLayout tflWelfare;

    @BindView(R.id.entAlbum)
    ViewPager vpAlbum;

    /**
     * Built in onCreateView and handed to every product and team row.
     */
    private ItemBlockInfoDetail.OnDetailClickListener itemListener;
    /**
     * Created once in onCreate, attached to the album pager in onCreateView and given new pages by
     * showAlbum.
     */
    private ListPagerAdapter<ItemEntStyle> styleAdapter;
    /**
     * Null until bindEnterprise runs; the click handlers dereference it.
     */
    private Enterprise enterprise;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        styleAdapter = new ListPagerAdapter<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_ent_main_info, null);
        unbinder = ButterKnife.bind(this, view);

        // Casts activity to EntDetailActivity on each click, so the host must be that class.
        // Product rows pass a null team member and team rows a null product.
        itemListener = new ItemBlockInfoDetail.OnDetailClickListener() {
            @Override
            public void onItemClick(EntProducts product, EntManagementTeam mt) {
                ((EntDetailActivity) activity).showBlockInfo(product, mt);
            }
        };

        // The adapter is attached with no pages yet; showAlbum fills it when an enterprise is
        // bound.
        vpAlbum.setAdapter(styleAdapter);
        vpAlbum.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Every dot gets the newly selected page index; each dot was given its own index when
            // created in showAlbum.
            @Override
            public void onPageSelected(int position) {
                int cnt = llAlbumDot.getChildCount();
                for (int i = 0; i < cnt; i++) {
                    ItemDot dot = (ItemDot) llAlbumDot.getChildAt(i);
                    dot.setPosition(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.addressView)
    void toMap() {
        // District and street address are joined with no separator for the map page, while the
        // city goes as its own extra along with the name and coordinates.
        String addr = enterprise.getDistrict() + enterprise.getAddress();
        Intent intent = new Intent(activity, AddressActivity.class);
        intent.putExtra("title", enterprise.getName());
        intent.putExtra("city", enterprise.getCity());
        intent.putExtra("address", addr);
        intent.putExtra("lng", enterprise.getLongitude());
        intent.putExtra("lat", enterprise.getLatitude());
        startActivity(intent);
    }

    @OnClick(R.id.contactPhoneView)
    void callTel() {
        // The phone row is shown only when the number is non-empty and not marked hidden.
        AppHelper.dialPhone((Context) activity, enterprise.getContact_phone());
    }

    @OnClick(R.id.websiteView)
    void toWebsite() {
        TUtil.openUrl(activity, enterprise.getWebsite());
    }

    /**
     * Each shown section is rebuilt from scratch, so binding another enterprise replaces rows
     * rather than adding to them.
     */
    public void bindEnterprise(Enterprise ent) {
        enterprise = ent;

        showAlbum();
        showDescription();
        showWelfare();
        showContacts();

        showProducts();
        showManagementTeam();
        showHistory();
        showHonors();
        showMedia();
    }

    private void showAlbum() {
        ArrayList<ItemEntStyle> datas = new ArrayList<>();
        // Old dots are removed first so the dot count matches the pages built below.
        llAlbumDot.removeAllViews();

        // Example: three style URLs give three image pages and dots indexed 0, 1 and 2, all first
        // marked for page 0; a null or empty array hides the album section.
        if (enterprise.getStyles() != null && enterprise.getStyles().length > 0) {
            int len = enterprise.getStyles().length;
            for (int i = 0; i < len; i++) {
                String url = enterprise.getStyles()[i];
                ItemEntStyle es = new ItemEntStyle(activity);
                es.loadImage(url);
                datas.add(es);

                ItemDot dot = new ItemDot(activity, i);
                dot.setPosition(0);
                llAlbumDot.addView(dot);
            }
        }
        if (datas.size() > 0) {
            llAlbumView.setVisibility(View.VISIBLE);
            styleAdapter.setViews(datas);
        } else {
            llAlbumView.setVisibility(View.GONE);
        }
    }

    private void showDescription() {
        String desc = enterprise.getDescription();
        // A null or empty description hides the section.
        if (TextUtils.isEmpty(desc)) {
            llDescView.setVisibility(View.GONE);
        } else {
            llDescView.setVisibility(View.VISIBLE);
            etEntDesc.setText(desc);
        }
    }

    private void showWelfare() {
        if (enterprise.getWelfare_desc() != null && enterprise.getWelfare_desc().length > 0) {
            llWelfareView.setVisibility(View.VISIBLE);
            // The adapter makes one ItemTag per welfare string, in array order.
            tflWelfare.setAdapter(new TagAdapter<String>(enterprise.getWelfare_desc()) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    ItemTag item = new ItemTag(activity);
                    item.setText(s);
                    return item;
                }
            });
        } else {
            llWelfareView.setVisibility(View.GONE);
        }
    }

    private void showProducts() {
        // Short-circuit checks: a null detail, a null list or an empty list all hide the section.
        if (enterprise.getDetail() != null
                && enterprise.getDetail().getProducts() != null
                && enterprise.getDetail().getProducts().size() > 0) {
            llProductView.setVisibility(View.VISIBLE);
            llProductList.removeAllViews();
            int len = enterprise.getDetail().getProducts().size();
            for (int i = 0; i < len; i++) {
                EntProducts prod = enterprise.getDetail().getProducts().get(i);
                ItemBlockInfoDetail item = new ItemBlockInfoDetail(activity);
                // The last argument is true for every row but the last: with three products it is
                // true, true, false.
                item.bind(prod, null, itemListener, i != len - 1);
                llProductList.addView(item);
            }
        } else {
            llProductView.setVisibility(View.GONE);
        }
    }

    private void showManagementTeam() {
        if (enterprise.getDetail() != null
                && enterprise.getDetail().getManagement_teams() != null
                && enterprise.getDetail().getManagement_teams().size() > 0) {
            llMemberView.setVisibility(View.VISIBLE);
            llMemberList.removeAllViews();
            int len = enterprise.getDetail().getManagement_teams().size();
            for (int i = 0; i < len; i++) {
                EntManagementTeam mt = enterprise.getDetail().getManagement_teams().get(i);
                ItemBlockInfoDetail item = new ItemBlockInfoDetail(activity);
                // Team rows use the same item class with the product argument null; the last row
                // again gets false.
                item.bind(null, mt, itemListener, i != len - 1);
                llMemberList.addView(item);
            }
        } else {
            llMemberView.setVisibility(View.GONE);
        }
    }

    private void showContacts() {
        // show records whether any contact row became visible; if none did, the whole contact
        // section is hidden.
        boolean show = false;
        // Name, phone and email each need a non-empty value and their hide flag off; the website
        // below has no hide flag.
        if (!TextUtils.isEmpty(enterprise.getContact_name()) && !enterprise.isContact_name_hide()) {
            llContactNameView.setVisibility(View.VISIBLE);
            tvContactName.setText(enterprise.getContact_name());
            show = true;
        } else {
            llContactNameView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(enterprise.getContact_phone()) && !enterprise.isContact_phone_hide()) {
            llContactPhoneView.setVisibility(View.VISIBLE);
            tvContactPhone.setText(enterprise.getContact_phone());
            show = true;
        } else {
            llContactPhoneView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(enterprise.getContact_email()) && !enterprise.isContact_email_hide()) {
            llContactEmailView.setVisibility(View.VISIBLE);
            tvContactEmail.setText(enterprise.getContact_email());
            show = true;
        } else {
            llContactEmailView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(enterprise.getWebsite())) {
            llWebsiteView.setVisibility(View.VISIBLE);
            tvWebsite.setText(enterprise.getWebsite());
            show = true;
        } else {
            llWebsiteView.setVisibility(View.GONE);
        }

        // Missing address parts count as empty strings, so the emptiness check below sees an
        // empty string when no part is set.
        String fullAddr = enterprise.getProvince() == null ? "" : enterprise.getProvince();
        fullAddr += enterprise.getCity() == null ? "" : enterprise.getCity();
        fullAddr += enterprise.getDistrict() == null ? "" : enterprise.getDistrict();
        fullAddr += enterprise.getAddress() == null ? "" : enterprise.getAddress();
        // Example: province "A", city null, district "B", address null gives "AB" and the row
        // shows; all four null give an empty string and the row is hidden.
        if (!TextUtils.isEmpty(fullAddr)) {
            llAddressView.setVisibility(View.VISIBLE);
            tvAddress.setText(fullAddr);
            show = true;
        } else {
            llAddressView.setVisibility(View.GONE);
        }

        if (show) {
            llContactView.setVisibility(View.VISIBLE);
        } else {
            llContactView.setVisibility(View.GONE);
        }
    }

    private void showHistory() {
        if (enterprise.getDetail() != null
                && enterprise.getDetail().getHistories() != null
                && enterprise.getDetail().getHistories().size() > 0) {
            // Dates come from each entry's begin value formatted as yyyy-MM-dd; isFirst is true
            // only for the first row, and history rows show the description and pass 1 as the
            // third timeline argument.
            String date;
            llHistoryView.setVisibility(View.VISIBLE);
            boolean isFirst = true;
            llHistoryList.removeAllViews();
            for (EntHistory eh : enterprise.getDetail().getHistories()) {
                date = DateUtils.formatDateString(eh.getBegin(), "yyyy-MM-dd");
                ItemEntTimeline item = new ItemEntTimeline(activity);
                item.setTimeline(date, eh.getDescription(), 1, isFirst);
                llHistoryList.addView(item);
                isFirst = false;
            }
        } else {
            llHistoryView.setVisibility(View.GONE);
        }
    }

    private void showHonors() {
        // Honor rows show each honor's name and pass 2 as the third timeline argument.
        if (enterprise.getDetail() != null
                && enterprise.getDetail().getHonors() != null
                && enterprise.getDetail().getHonors().size() > 0) {
            String date;
            llHonorView.setVisibility(View.VISIBLE);
            boolean isFirst = true;
            llHonorList.removeAllViews();
            for (EntHonor eh : enterprise.getDetail().getHonors()) {
                date = DateUtils.formatDateString(eh.getBegin(), "yyyy-MM-dd");
                ItemEntTimeline item = new ItemEntTimeline(activity);
                item.setTimeline(date, eh.getName(), 2, isFirst);
                llHonorList.addView(item);
                isFirst = false;
            }
        } else {
            llHonorView.setVisibility(View.GONE);
        }
    }

    private void showMedia() {
        // Media rows show the report name and pass 3; the first row again gets isFirst true.
        if (enterprise.getDetail() != null
                && enterprise.getDetail().getMedia_reports() != null
                && enterprise.getDetail().getMedia_reports().size() > 0) {
            String date;
            llMediaView.setVisibility(View.VISIBLE);
            boolean isFirst = true;
            llMediaList.removeAllViews();
            for (EntMediaReport em : enterprise.getDetail().getMedia_reports()) {
                date = DateUtils.formatDateString(em.getBegin(), "yyyy-MM-dd");
                ItemEntTimeline item = new ItemEntTimeline(activity);
                item.setTimeline(date, em.getName(), 3, isFirst);
                llMediaList.addView(item);
                isFirst = false;
            }
        } else {
            llMediaView.setVisibility(View.GONE);
        }
    }
}
