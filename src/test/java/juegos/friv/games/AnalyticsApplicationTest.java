/*
 * Checks that the application Robolectric creates is AnalyticsApplication and that its tracker
 * exists and is one object across calls.
 */
package juegos.friv.games;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsApplicationTest {
    @Test
    public void theAppHasOneTracker() {
        // The cast fails if the manifest names a different application class.
        AnalyticsApplication app = (AnalyticsApplication) RuntimeEnvironment.getApplication();
        assertNotNull(app.getDefaultTracker());
        assertSame(app.getDefaultTracker(), app.getDefaultTracker());
    }
}
