package com.dordanor.fenxiao.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolApplicationTest {

	/** The manifest's application starts through the stand-ins, with no saved login. */
	@Test
	public void startsWithoutSavedLogin() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof ToolApplication);
		assertNotNull(ToolApplication.db);
		assertNotNull(ToolApplication.bitmapUtils);
		assertFalse(ToolApplication.checkUserLogin());
	}
}
