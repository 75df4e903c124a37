/*
 * Tests FFsummoner under Robolectric by passing an ffmpeg argument list that turns a lavfi sine
 * source into target/out.wav. run starts the service with command 0 and waits for the file; the
 * tests then either wait for the wake lock release or send command 1.
 */
package com.garsalor.tc.armv6;

import static org.junit.Assert.*;

import android.content.Intent;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class FFsummonerTest {
	File out = new File("target/out.wav");

	Intent intent(int command) {
		return new Intent().putExtra("FFSUMMONER_COMMAND", command)
				.putExtra("FFSUMMONER_LIB_PATH", new File("target").getAbsolutePath() + "/");
	}

	FFsummoner run(String input) throws Exception {
		// Removing the old file makes the poll below see only this run's output.
		out.delete();
		FFsummoner service = Robolectric.buildService(FFsummoner.class, intent(0).putExtra("FFSUMMONER_ARGV",
				new String[] {"ffmpeg", "-re", "-f", "lavfi", "-i", input, out.getPath()})).create().startCommand(0, 1).get();
		while (!out.exists()) Thread.sleep(20);
		return service;
	}

	@Test(timeout = 30000)
	public void runWritesOutputUnderWakeLock() throws Exception {
		FFsummoner service = run("sine=d=1");
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		while (ShadowPowerManager.getLatestWakeLock().isHeld()) Thread.sleep(20);
		assertTrue(out.length() >= 88200);
		service.onDestroy();
	}

	@Test(timeout = 30000)
	public void stopEndsRun() throws Exception {
		run("sine=d=60").onStartCommand(intent(1), 0, 2);
		// This empty block waits for any thread holding FFsummoner's class lock to release it
		// before the size check.
		synchronized (FFsummoner.class) {}
		assertTrue(out.length() < 882000);
	}
}
