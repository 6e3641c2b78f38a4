package cn.obnotra.iov.app;

import org.junit.Test;

/** Issue 2's jobs: the start. */
public class StartTest extends AppTestCase {

    @Test
    public void firstRunShowsTheWelcomePages() {
        start(LaunchActivity.class);
        idle();
        next(WelcomeActivity.class);
    }
}
