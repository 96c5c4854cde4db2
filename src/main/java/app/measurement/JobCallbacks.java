/*
 * Callbacks for testing a job id, handling a JobParameters job with a reschedule flag, and
 * handling an Intent.
 */
package app.measurement;

import android.app.job.JobParameters;
import android.content.Intent;

public interface JobCallbacks
{
	public abstract boolean handleJobId(int jobId);

	public abstract void handleJob(JobParameters jobParameters, boolean needsReschedule);

	public abstract void handleIntent(Intent intent);
}
