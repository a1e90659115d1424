package com.zallavex.moonlitambient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A start with no settings file, then the lightmap tint. */
class LightmapTest {
	@BeforeAll
	static void start() throws Exception {
		// No settings file, so the mod writes its defaults, which the first test reads back.
		Game.start(null);
	}

	@Test
	void startWritesTheDefaultSettingsFile() throws Exception {
		JsonObject written = JsonParser.parseString(Files.readString(Game.CONFIG)).getAsJsonObject();

		assertEquals(1.38F, written.get("fullMoonBrightness").getAsFloat());
		assertEquals(0.9F, written.get("blockLightProtection").getAsFloat());
		assertEquals(255, written.get("tintBlue").getAsInt());
	}

	@Test
	void fullyLitNightSkyIsTintedTowardTheMoonColourAndBlockLightShieldsIt() throws Exception {
		int[][] night = Game.lightmap(18000L, "overworld");
		// Row 15 is full sky light. Column 0 has no block light and column 15 has full block
		// light.
		int open = night[15][0];
		int shielded = night[15][15];

		// ABGR: the default moon colour is blue, so blue rises above red where the sky is open.
		assertTrue((open >> 16 & 0xFF) - (open & 0xFF) > 40);
		assertTrue((shielded >> 16 & 0xFF) - (shielded & 0xFF) < 10);
	}
}
