// Stand-in for WorkManager's TaskExecutor: the executor that background work runs on.
package executor;

import java.util.concurrent.Executor;

public interface TaskExecutor {

    Executor getBackgroundExecutor();
}
