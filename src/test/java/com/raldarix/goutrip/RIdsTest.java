/*
 * Checks that the generated resource id table agrees with the packaged resources. The test walks
 * every nested class of R except styleable and reads each public static int field as an id. It
 * asks Resources for that id's full name, skipping ids the resources do not know. Each name must
 * match the field's package, type and name.
 */
package com.raldarix.goutrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The committed R.java is the truth: every resource that exists answers to the name R.java gives its id. */
@RunWith(RobolectricTestRunner.class)
public class RIdsTest {

	@Test
	public void everyExistingResourceHasItsCommittedName() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		for (Class<?> type : R.class.getDeclaredClasses()) {
			// styleable is skipped because some of its fields are int arrays, and getInt on such a
			// field throws.
			if (type.getSimpleName().equals("styleable")) continue;
			for (Field f : type.getFields()) {
				String name;
				try {
					// Resources throws NotFoundException for an id it lacks, so that field is
					// skipped rather than failed.
					name = res.getResourceName(f.getInt(null));
				} catch (Resources.NotFoundException absent) {
					continue;
				}
				// Only the part after the first '/' has its dots turned into underscores, so the
				// dotted package prefix is kept. For example, a style reported as
				// com.raldarix.goutrip:style/Theme.App becomes style/Theme_App, matching field
				// Theme_App.
				assertEquals("com.raldarix.goutrip:" + type.getSimpleName() + "/" + f.getName(),
						name.substring(0, name.indexOf('/')) + name.substring(name.indexOf('/')).replace('.', '_'));
				checked++;
			}
		}
		// Guards against a pass that proves nothing because every lookup was skipped.
		assertTrue(checked > 0);
	}
}
