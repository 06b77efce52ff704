/*
 * Checks that TimeUtils.timecd, given a target one hour after its second argument, returns that
 * second argument formatted as a local HH:mm time.
 */
package cc.ixvaVia.childCloud.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeUtilsTest {

	@Test
	public void countdownUnderADayShowsTheClockTimeOfTheGivenSeconds() {
		long now = 1700000000L;
		assertEquals(String.format("%tR", now * 1000), TimeUtils.timecd(now + 3600, now));
	}
}
