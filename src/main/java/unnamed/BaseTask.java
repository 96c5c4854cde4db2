/*
 * Tracks a task's lifecycle through a TaskRunner. markReady sets READY, startWaiting moves to
 * WAITING, finish records the result flag and sets FINISHED, and awaitFinish spins until the state
 * is no longer WAITING. The loop in awaitFinish does no work, so only a state change from another
 * thread, such as a call to finish, can end it.
 */
package unnamed;

import java.util.Objects;

import jp.obtarel.sakasho.core.SakashoSystem;

public class BaseTask {
    protected TaskRunner state;

    public BaseTask() {
        super();
        this.state = new TaskRunner();
    }

    protected final void startWaiting() {
        TaskRunner runner = this.state;
        // A state other than READY does not block the change; WAITING is set in every case.
        if (runner.state != TaskRunner.TaskState.READY) {
            SakashoSystem.getPlatform();
            Objects.toString(runner.state);
        }

        runner.setState(TaskRunner.TaskState.WAITING);
    }

    public final void finish(boolean finished) {
        TaskRunner runner = this.state;
        synchronized (runner) {
            runner.finished = finished;
        }
        runner.setState(TaskRunner.TaskState.FINISHED);
    }

    protected final void awaitFinish() {
        SakashoSystem.getPlatform();
        this.toString();
        // Busy-waits while the task is still waiting.
        while (this.state.isWaiting()) {
        }
        SakashoSystem.getPlatform();
        this.toString();
    }

    protected final void markReady() {
        this.state.setState(TaskRunner.TaskState.READY);
    }
}
