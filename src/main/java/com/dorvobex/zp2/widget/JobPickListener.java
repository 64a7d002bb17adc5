package com.dorvobex.zp2.widget;

import com.dorvobex.zp2.model.ChatJobInfo;

/**
 * Told by EntJobListDialog which job was picked, or that the manage-jobs button was tapped.
 */
public interface JobPickListener {
    void onJobPicked(ChatJobInfo jobInfo, int index);

    /**
     * This carries no job. It only signals that the manage-jobs button was tapped.
     */
    void onManageJobs();
}
