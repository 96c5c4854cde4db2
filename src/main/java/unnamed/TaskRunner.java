/*
 * Holds a task's state, READY, WAITING or FINISHED, guarded by the instance's monitor; isWaiting
 * checks that state, while isFinished reads the separate finished flag under the same lock.
 */
package unnamed;

import java.util.Objects;

import jp.obtarel.sakasho.core.SakashoSystem;

public class TaskRunner
{
	enum TaskState
	{
		/** 動かせる */
		READY,

		/** 実行中 */
		WAITING,

		/** 完了した */
		FINISHED
	}

	boolean finished;
	TaskState state = TaskState.READY;

	void setState(TaskState state)
	{
		synchronized (this)
		{
			this.state = state;
		}
		SakashoSystem.getPlatform();
		Objects.toString(this.state);
		toString();
	}

	public final boolean isWaiting()
	{
		synchronized (this)
		{
			return (this.state == TaskState.WAITING);
		}
	}

	public final boolean isFinished()
	{
		synchronized (this)
		{
			return this.finished;
		}
	}
}
