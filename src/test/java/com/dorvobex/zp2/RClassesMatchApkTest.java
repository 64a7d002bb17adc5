/*
 * Checks that the int constants in the three committed R classes equal the ids the packaged
 * resources get when looked up by field name and type name. It counts every constant it compares
 * and fails unless more than 1000 were checked.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every resource the apk defines under a name that a committed R class gives has that R value. */
@RunWith(RobolectricTestRunner.class)
public class RClassesMatchApkTest {
    @Test
    public void packagedResourcesHaveTheCommittedIds() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        int checked = 0;
        for (Class<?> r : new Class<?>[] {com.dorvobex.zp2.R.class, com.dorvobex.tools.R.class,
                com.dorvobex.dateandcity.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                // styleable holds int arrays and attribute indexes rather than resource ids, so it
                // is left out.
                if (type.getSimpleName().equals("styleable")) continue;
                for (Field f : type.getDeclaredFields()) {
                    // Only static int fields are resource ids here; any other field is skipped.
                    if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) continue;
                    int packaged = res.getIdentifier(f.getName(), type.getSimpleName(), pkg);
                    if (packaged == 0) {
                        // Names that contain dots, such as style names, appear in R with
                        // underscores, so a second lookup swaps them back; the field Theme_Foo is
                        // tried as Theme.Foo.
                        packaged = res.getIdentifier(f.getName().replace('_', '.'), type.getSimpleName(), pkg);
                    }
                    // A name with no packaged resource under either spelling is skipped, not
                    // failed.
                    if (packaged == 0) continue;
                    assertEquals(r.getName() + "." + type.getSimpleName() + "." + f.getName(), f.getInt(null), packaged);
                    checked++;
                }
            }
        }
        // Requiring more than 1000 matches makes the test fail when the lookups silently match
        // nothing, instead of passing with zero checks.
        assertTrue("only " + checked + " resources checked", checked > 1000);
    }
}
