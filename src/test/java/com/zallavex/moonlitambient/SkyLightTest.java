/*
 * Checks the moon phase effect on the night sky against the lightmap from the game's own classes,
 * at full moon, new moon, dusk, daytime and in the fixed-time dimensions.
 */
package com.zallavex.moonlitambient;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Night sky brightness by moon phase, with the tint off and full protection, so the column under full
 * block light shows the sky alone.
 */
class SkyLightTest {
	private static final long MIDNIGHT = 18000L;
	/**
	 * Four days of 24000 ticks past the first midnight, 114000, which the tests take as new moon.
	 */
	private static final long NEW_MOON_MIDNIGHT = 4 * 24000L + MIDNIGHT;

	@BeforeAll
	static void start() throws Exception {
		Game.start("{\"tintStrength\": 0, \"blockLightProtection\": 1}");
	}

	private static int sky8(int[][] lightmap) {
		// Row 8 is sky level 8 and column 15 is full block light; the low byte is red in these
		// ABGR cells.
		return lightmap[8][15] & 0xFF;
	}

	@Test
	void fullMoonBrightensAndNewMoonDarkensTheNightSky() throws Exception {
		int vanilla = sky8(Game.vanilla(MIDNIGHT, "overworld"));

		assertTrue(sky8(Game.lightmap(MIDNIGHT, "overworld")) > vanilla);
		assertTrue(sky8(Game.lightmap(NEW_MOON_MIDNIGHT, "overworld")) < vanilla);
	}

	@Test
	void dayAndDimensionsWithoutSkyLightKeepTheGamesLightmap() throws Exception {
		assertArrayEquals(Game.vanilla(6000L, "overworld"), Game.lightmap(6000L, "overworld"));
		assertArrayEquals(Game.vanilla(MIDNIGHT, "the_nether"), Game.lightmap(MIDNIGHT, "the_nether"));
		assertArrayEquals(Game.vanilla(MIDNIGHT, "the_end"), Game.lightmap(MIDNIGHT, "the_end"));
	}

	@Test
	void effectFadesInAtDuskAndSparesSkyLevelZero() throws Exception {
		int[][] vanilla = Game.vanilla(12500L, "overworld");
		int dusk = sky8(Game.lightmap(12500L, "overworld"));
		int[][] night = Game.lightmap(MIDNIGHT, "overworld");

		assertTrue(dusk > sky8(vanilla) && dusk < sky8(night));
		// Row 0, sky level 0, must match cell for cell.
		assertArrayEquals(vanilla[0], night[0]);
	}
}
