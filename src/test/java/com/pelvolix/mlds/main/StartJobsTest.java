package com.pelvolix.mlds.main;

import com.pelvolix.mlds.AppTestBase;
import com.pelvolix.mlds.business.main.view.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;

public class StartJobsTest extends AppTestBase {

	@Test
	public void logsInWithASeededUser() throws Exception {
		MainActivity main = login();
		assertNotNull(main);
	}
}
