/*
 * Lists an enterprise's jobs as one ItemEntJob view each inside a single container. Jobs can
 * arrive before or after the view exists: setJobs stores them and draws only once viewCreated is
 * true, and onCreateView draws any jobs already stored.
 */
package com.dorvobex.zp2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.TrackedPageActivity;
import com.dorvobex.zp2.adapteritem.ItemEntJob;
import com.dorvobex.zp2.model.Job;

import java.util.ArrayList;

public class EntJobsFragment extends TrackedPageActivity {

    @BindView(R.id.entJobList)
    LinearLayout llJobs;

    private ArrayList<Job> jobs;
    /**
     * Set in onCreateView; until then setJobs only stores the list because llJobs is not yet
     * bound.
     */
    private boolean viewCreated = false;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_ent_jobs, null);
        unbinder = ButterKnife.bind(this, view);

        viewCreated = true;
        if (jobs != null) {
            showJobs();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void setJobs(ArrayList<Job> datas) {
        jobs = datas;
        if (viewCreated) {
            showJobs();
        }
    }

    private void showJobs() {
        llJobs.removeAllViews();
        int len = jobs.size();
        for (int i = 0; i < len; i++) {
            ItemEntJob item = new ItemEntJob(activity);
            boolean showSpace = true;
            // Every job but the last gets showSpace true: with three jobs it is true, true, false.
            if (i == len - 1) {
                showSpace = false;
            }
            item.bind(jobs.get(i), showSpace);
            llJobs.addView(item);
        }
    }
}
