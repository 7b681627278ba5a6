package com.camera.function.main.live;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * The periodic job (every 6 hours, with a network) that CameraResumeTask 12 schedules: like
 * OpActivity it only wakes the app's process; the job has no work of its own and ends at once.
 */
public class OpJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
