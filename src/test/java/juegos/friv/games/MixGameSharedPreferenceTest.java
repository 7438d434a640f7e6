/*
 * Writes one value through each of the three typed setters and reads it back, then checks what
 * each getter returns for a key that was never written: null, 0 and "". Robolectric starts each
 * test with empty preferences, so the second test sees none of the first test's values.
 */
package juegos.friv.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MixGameSharedPreferenceTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedValuesReadBack() {
        MixGameSharedPreference.setMixGameSharedPreferenceString(context, "mix", "cut the rope");
        MixGameSharedPreference.setPeriodSharedPreferenceLong(context, "period", 86400000L);
        MixGameSharedPreference.setFirstSharedPreferenceString(context, "first", "no");
        assertEquals("cut the rope", MixGameSharedPreference.getMixGameSharedPreferenceString(context, "mix"));
        assertEquals(86400000L, MixGameSharedPreference.getPeriodSharedPreferenceLong(context, "period"));
        assertEquals("no", MixGameSharedPreference.getFirstSharedPreferenceString(context, "first"));
    }

    @Test
    public void missingKeysReadAsTheirDefaults() {
        assertNull(MixGameSharedPreference.getMixGameSharedPreferenceString(context, "mix"));
        assertEquals(0L, MixGameSharedPreference.getPeriodSharedPreferenceLong(context, "period"));
        assertEquals("", MixGameSharedPreference.getFirstSharedPreferenceString(context, "first"));
    }
}
