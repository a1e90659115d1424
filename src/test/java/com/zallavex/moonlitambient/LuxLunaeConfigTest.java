/*
 * Loads LuxLunaeConfig from the test class path, with no loader boot, after writing the settings
 * file, and checks both the loaded fields and the file written back.
 */
package com.zallavex.moonlitambient;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** The settings file as the mod reads it at start. */
class LuxLunaeConfigTest {
	private static LuxLunaeConfig loadAtStart(String text) throws Exception {
		Files.createDirectories(Game.CONFIG.getParent());
		Files.writeString(Game.CONFIG, text);
		var instance = LuxLunaeConfig.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clears the cached instance so get() reads the file just written instead of returning the
		// previous load.
		instance.set(null, null);
		return LuxLunaeConfig.get();
	}

	private static JsonObject written() throws Exception {
		return JsonParser.parseString(Files.readString(Game.CONFIG)).getAsJsonObject();
	}

	@Test
	void outOfRangeValuesAreClampedAndWrittenBackAndMissingFieldsKeepDefaults() throws Exception {
		// Each value lands past one bound: 9 clamps to 1.75, 0.01 to 0.15, -1 to 0, 2 to 1, 300 to
		// 255 and -5 to 0, while gibbousMoonBrightness and tintGreen are absent and keep 1.12 and
		// 168.
		LuxLunaeConfig config = loadAtStart("{\"fullMoonBrightness\": 9, \"newMoonBrightness\": 0.01, \"tintStrength\": -1,"
			+ " \"blockLightProtection\": 2, \"tintRed\": 300, \"tintBlue\": -5}");

		assertEquals(1.75F, config.fullMoonBrightness);
		assertEquals(0.15F, config.newMoonBrightness);
		assertEquals(0.0F, config.tintStrength);
		assertEquals(1.0F, config.blockLightProtection);
		assertEquals(255, config.tintRed);
		assertEquals(0, config.tintBlue);
		assertEquals(1.12F, config.gibbousMoonBrightness);
		assertEquals(168, config.tintGreen);
		assertEquals(1.75F, written().get("fullMoonBrightness").getAsFloat());
		assertEquals(0, written().get("tintBlue").getAsInt());
		assertEquals(1.12F, written().get("gibbousMoonBrightness").getAsFloat());
	}

	@Test
	void emptyOrBrokenFileGivesDefaults() throws Exception {
		// The second text stops mid-object, so it does not parse.
		for (String text : new String[] {"", "{\"fullMoonBrightness\": 0.5,"}) {
			LuxLunaeConfig config = loadAtStart(text);

			assertEquals(1.38F, config.fullMoonBrightness, text);
			assertEquals(118, config.tintRed, text);
			assertEquals(1.38F, written().get("fullMoonBrightness").getAsFloat(), text);
		}
	}
}
