package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.zp2.page.talent.TalentSearchActivity;

import org.junit.Test;

public class TalentSearchTest extends LoggedInTalentTest {

    @Test
    public void searchKeepsHistoryAndListsJobs() throws Exception {
        TalentSearchActivity a = launch(TalentSearchActivity.class, new Intent().putExtra("mode", 1));
        settle();
        EditText input = a.findViewById(R.id.searchInput);
        input.setText("开发");
        final LinearLayout keywords = a.findViewById(R.id.keywordList);
        waitUntil(() -> keywords.getChildCount() == 2);
        click(a.findViewById(R.id.searchBtn));
        final SuperListview list = a.findViewById(R.id.jobList);
        waitUntil(() -> list.getList().getAdapter() != null && list.getList().getAdapter().getCount() == 3);
    }
}
