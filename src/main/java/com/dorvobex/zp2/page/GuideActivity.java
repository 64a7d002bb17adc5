/*
 * Shows the guide as five swipeable pages with five indicator dots. On each page change all dots
 * are cleared and the one matching the new position is selected. Pages are added in the order 1,
 * 4, 2, 3, 5, so dots follow page position rather than the class numbers.
 */
package com.dorvobex.zp2.page;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.zp2.BaseEntryActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.adapter.ListPagerAdapter;
import com.dorvobex.zp2.adapteritem.ItemGuide1;
import com.dorvobex.zp2.adapteritem.ItemGuide2;
import com.dorvobex.zp2.adapteritem.ItemGuide3;
import com.dorvobex.zp2.adapteritem.ItemGuide4;
import com.dorvobex.zp2.adapteritem.ItemGuide5;

import java.util.ArrayList;

public class GuideActivity extends BaseEntryActivity {

    private ListPagerAdapter<View> pagerAdapter;

    @BindView(R.id.guideMain)
    ViewPager vpMain;

    @BindView(R.id.dot1)
    ImageView ivDot1;

    @BindView(R.id.dot2)
    ImageView ivDot2;

    @BindView(R.id.dot3)
    ImageView ivDot3;

    @BindView(R.id.dot4)
    ImageView ivDot4;

    @BindView(R.id.dot5)
    ImageView ivDot5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);

        // Position decides the dot: for example, position 1 shows ItemGuide4 and lights dot2.
        ArrayList<View> viewList = new ArrayList<View>();
        ItemGuide1 guid1 = new ItemGuide1(this);
        ItemGuide2 guid2 = new ItemGuide2(this);
        ItemGuide3 guid3 = new ItemGuide3(this);
        ItemGuide4 guid4 = new ItemGuide4(this);
        ItemGuide5 guid5 = new ItemGuide5(this);

        viewList.add(guid1);
        // guid4应该在guide2之前显示
        viewList.add(guid4);
        viewList.add(guid2);
        viewList.add(guid3);
        viewList.add(guid5);

        pagerAdapter = new ListPagerAdapter<View>();
        pagerAdapter.setViews(viewList);
        vpMain.setAdapter(pagerAdapter);
        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Clears all five dots first, so only the new position's dot ends up selected.
                buildPageFinishFilter();
                switch (position) {
                    case 0:
                        ivDot1.setSelected(true);
                        break;
                    case 1:
                        ivDot2.setSelected(true);
                        break;
                    case 2:
                        ivDot3.setSelected(true);
                        break;
                    case 3:
                        ivDot4.setSelected(true);
                        break;
                    case 4:
                        ivDot5.setSelected(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // ViewPager does not call onPageSelected for the initial page, so the first dot is
        // selected here by hand.
        ivDot1.setSelected(true);
    }

    /**
     * 清除所有指示点的选中状态
     */
    private void buildPageFinishFilter() {
        ivDot1.setSelected(false);
        ivDot2.setSelected(false);
        ivDot3.setSelected(false);
        ivDot4.setSelected(false);
        ivDot5.setSelected(false);
    }
}
