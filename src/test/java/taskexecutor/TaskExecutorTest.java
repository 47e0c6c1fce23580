/*
 * Checks the TaskExecutor singleton under Robolectric. The test thread counts as the main thread.
 * Work given to getExecutor runs on the main looper once the looper is idled, and postToBackground
 * runs work on a thread that is not main.
 */
package taskexecutor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    @Test
    public void runsWorkOnTheMainThreadAndInTheBackground() throws Exception {
        TaskExecutor executor = TaskExecutor.getInstance();
        assertTrue(executor.isMainThread());

        AtomicBoolean onMain = new AtomicBoolean();
        TaskExecutor.getExecutor().execute(() -> onMain.set(executor.isMainThread()));
        // Runs whatever was posted to the main looper before onMain is read.
        ShadowLooper.idleMainLooper();
        assertTrue(onMain.get());

        // Starting at true means assertFalse passes only if the task really wrote false.
        AtomicBoolean inBackground = new AtomicBoolean(true);
        CountDownLatch done = new CountDownLatch(1);
        executor.postToBackground(() -> {
            inBackground.set(executor.isMainThread());
            done.countDown();
        });
        // A task that never runs fails the test after 5 seconds instead of hanging it.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertFalse(inBackground.get());
    }
}
