/*
 * Under Robolectric, checks that two literal resource ids resolve to the entry names the
 * assertions give and yield the same text as the generated R.string fields.
 */
package com.taldetor.android;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The numeric ids that the code reads resolve, through the linked resources, to the names they stand for. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void shortcutNameIdsResolveToTheirStrings() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("picsin_camera", context.getResources().getResourceEntryName(0x7f09022f));
		assertEquals("app_name", context.getResources().getResourceEntryName(0x7f09015d));
		// Comparing text as well as names shows that the literals and the generated fields address
		// the same entries.
		assertEquals(context.getString(R.string.picsin_camera), context.getString(0x7f09022f));
		assertEquals(context.getString(R.string.app_name), context.getString(0x7f09015d));
	}
}
