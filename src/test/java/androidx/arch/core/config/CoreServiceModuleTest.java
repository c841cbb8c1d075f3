/*
 * Tests that CoreServiceModule keeps the Application on install and instantiates one Chip for each
 * application meta-data entry keyed by a class name with the value VALUE_CHIP_META, ignoring other
 * entries, and that parseChip rejects names that are not loadable, concrete Chip classes.
 */
package androidx.arch.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import androidx.arch.core.module.Chip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreServiceModuleTest {

    public static class StorageChip implements Chip {
    }

    @Test
    public void registersEachChipNamedInTheManifest() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        // Only this entry carries the chip marker value; the second entry has an arbitrary value
        // and must be skipped.
        metaData.putString(StorageChip.class.getName(), CoreServiceModule.VALUE_CHIP_META);
        metaData.putString("some.other.Setting", "value");
        // Robolectric's mutable package info lets the test set application meta-data as if it were
        // declared in the manifest.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;

        CoreServiceModule module = new CoreServiceModule();
        module.onInstall(app);
        assertSame(app, CoreServiceModule.getApplication());
        assertEquals(1, module.getChips().size());
        assertTrue(module.getChips().get(0) instanceof StorageChip);
    }

    @Test
    public void parseChipRejectsMissingAndNonChipClasses() {
        // An unknown class name gives IllegalArgumentException; a class that is not a Chip, and
        // the Chip interface itself, which cannot be instantiated, give a RuntimeException.
        assertThrows(IllegalArgumentException.class, () -> CoreServiceModule.parseChip("no.such.Chip"));
        assertThrows(RuntimeException.class, () -> CoreServiceModule.parseChip(String.class.getName()));
        assertThrows(RuntimeException.class, () -> CoreServiceModule.parseChip(Chip.class.getName()));
    }
}
