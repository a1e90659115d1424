/*
 * Holds the moon-phase brightness, tint and block-light settings as one shared static instance,
 * persisted as pretty-printed JSON in the loader's config directory. get loads lazily on first
 * use, and load reads the file, falls back to defaults, bounds every field with sanitize and
 * writes the file back. MoonPhaseLight reads this instance on each lightmap call, so a changed
 * field takes effect on the next call. Helpers map a moon phase to its brightness, derive the
 * stronger sky multiplier, and scale the 0–255 tint channels to 0–1.
 */
package com.zallavex.moonlitambient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3532;

public final class LuxLunaeConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("lux_lunae.json");
	/**
	 * Null until the first load. get and load both replace or fill it, so callers should fetch it
	 * through get rather than keep their own copy.
	 */
	private static LuxLunaeConfig instance;

	/**
	 * These initializers are the only source of defaults. Gson runs the implicit no-argument
	 * constructor, so fields missing from the JSON keep these values, and resetToDefaults copies
	 * them from a fresh instance.
	 */
	public float fullMoonBrightness = 1.38F;
	public float gibbousMoonBrightness = 1.12F;
	public float quarterMoonBrightness = 0.86F;
	public float crescentMoonBrightness = 0.59F;
	public float newMoonBrightness = 0.33F;
	public float tintStrength = 0.38F;
	public int tintRed = 118;
	public int tintGreen = 168;
	public int tintBlue = 255;
	public float blockLightProtection = 0.9F;

	public static LuxLunaeConfig get() {
		if (instance == null) {
			load();
		}
		return instance;
	}

	public static void load() {
		if (Files.exists(CONFIG_PATH)) {
			try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
				// If the file holds only JSON null, fromJson returns null and the defaults below
				// are used. If it throws, any earlier instance is kept unchanged.
				instance = GSON.fromJson(reader, LuxLunaeConfig.class);
			} catch (IOException | RuntimeException exception) {
				LuxLunaeClient.LOGGER.warn("Could not load Lux Lunae config, using defaults.", exception);
			}
		}

		if (instance == null) {
			instance = new LuxLunaeConfig();
		}
		instance.sanitize();
		// Writing back straight away means a missing, partial or unreadable file is replaced with
		// the current bounded values.
		save();
	}

	public static void save() {
		if (instance == null) {
			return;
		}
		// sanitize runs before every write, so values set directly on the fields are bounded in
		// the file as well.
		instance.sanitize();
		try {
			// Creates the config directory if it is absent, so the first save on a new install
			// does not fail.
			Files.createDirectories(CONFIG_PATH.getParent());
			try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
				GSON.toJson(instance, writer);
			}
		} catch (IOException exception) {
			LuxLunaeClient.LOGGER.warn("Could not save Lux Lunae config.", exception);
		}
	}

	/**
	 * Changes only the in-memory values. Callers must call save to persist them.
	 */
	public void resetToDefaults() {
		LuxLunaeConfig defaults = new LuxLunaeConfig();
		this.fullMoonBrightness = defaults.fullMoonBrightness;
		this.gibbousMoonBrightness = defaults.gibbousMoonBrightness;
		this.quarterMoonBrightness = defaults.quarterMoonBrightness;
		this.crescentMoonBrightness = defaults.crescentMoonBrightness;
		this.newMoonBrightness = defaults.newMoonBrightness;
		this.tintStrength = defaults.tintStrength;
		this.tintRed = defaults.tintRed;
		this.tintGreen = defaults.tintGreen;
		this.tintBlue = defaults.tintBlue;
		this.blockLightProtection = defaults.blockLightProtection;
	}

	public float getPhaseBrightness(int moonPhase) {
		// floorMod makes any int wrap into 0..7, so negative phases also map. For example, -1
		// becomes 7 (gibbous) and 9 becomes 1. The brightness is symmetric around phase 4, the new
		// moon.
		return switch (Math.floorMod(moonPhase, 8)) {
			case 0 -> this.fullMoonBrightness;
			case 1, 7 -> this.gibbousMoonBrightness;
			case 2, 6 -> this.quarterMoonBrightness;
			case 3, 5 -> this.crescentMoonBrightness;
			case 4 -> this.newMoonBrightness;
			default -> this.quarterMoonBrightness;
		};
	}

	/**
	 * Values above 1 have their excess tripled, so the default full moon 1.38 gives 1 + 0.38 × 3 =
	 * 2.14. Values of 1 or below, such as the quarter moon 0.86, are returned as they are.
	 */
	public float getSkyScale(int moonPhase) {
		float brightness = this.getPhaseBrightness(moonPhase);
		if (brightness >= 1.0F) {
			return 1.0F + (brightness - 1.0F) * 3.0F;
		}
		return brightness;
	}

	public float normalizedTintRed() {
		// Divides by 255, so the default 118 gives about 0.463 and 255 gives 1.0.
		return this.tintRed / 255.0F;
	}

	public float normalizedTintGreen() {
		return this.tintGreen / 255.0F;
	}

	public float normalizedTintBlue() {
		return this.tintBlue / 255.0F;
	}

	public static String formatFloat(float value) {
		// Locale.ROOT keeps the decimal point as '.' whatever the user's locale is. For example,
		// 0.5 gives "0.50".
		return String.format(Locale.ROOT, "%.2f", value);
	}

	/**
	 * Called on every load and save with fixed bounds: 0.15 to 1.75 for the phase brightnesses, 0
	 * to 1 for tint strength and block protection, and 0 to 255 for the tint channels.
	 */
	private void sanitize() {
		this.fullMoonBrightness = class_3532.method_15363(this.fullMoonBrightness, 0.15F, 1.75F);
		this.gibbousMoonBrightness = class_3532.method_15363(this.gibbousMoonBrightness, 0.15F, 1.75F);
		this.quarterMoonBrightness = class_3532.method_15363(this.quarterMoonBrightness, 0.15F, 1.75F);
		this.crescentMoonBrightness = class_3532.method_15363(this.crescentMoonBrightness, 0.15F, 1.75F);
		this.newMoonBrightness = class_3532.method_15363(this.newMoonBrightness, 0.15F, 1.75F);
		this.tintStrength = class_3532.method_15363(this.tintStrength, 0.0F, 1.0F);
		this.tintRed = class_3532.method_15340(this.tintRed, 0, 255);
		this.tintGreen = class_3532.method_15340(this.tintGreen, 0, 255);
		this.tintBlue = class_3532.method_15340(this.tintBlue, 0, 255);
		this.blockLightProtection = class_3532.method_15363(this.blockLightProtection, 0.0F, 1.0F);
	}
}
