/*
 * Adjusts the client lightmap at night by moon phase. scaleSkyLight multiplies a sky brightness,
 * and tintLightmapColor rescales and tints a packed ABGR colour. Both read the current world
 * through getMoonlightState, which returns null outside night or for excluded dimensions; in that
 * case the input passes through unchanged. Night strength ramps up and down over time of day, and
 * weights combine sky level, block level and config values read from LuxLunaeConfig.get on every
 * call. A static field remembers the last logged phase, so the diagnostic log line appears once
 * per phase change.
 */
package com.zallavex.moonlitambient;

import net.minecraft.class_2874;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_638;

public final class MoonPhaseLight {
	/**
	 * Time-of-day ticks within one 24000-tick day. Night ramps in from 12000 to 13000, is full
	 * until 23000, then ramps out until the day wraps.
	 */
	private static final long NIGHT_START = 12000L;
	private static final long NIGHT_FULL_START = 13000L;
	private static final long NIGHT_FULL_END = 23000L;
	private static final long DAY_LENGTH = 24000L;
	// Track the last moon phase we logged so we only print once per phase change
	private static int lastLoggedMoonPhase = -1;

	private MoonPhaseLight() {
	}

	public static float scaleSkyLight(class_2874 dimensionType, int skyLightLevel, float vanillaBrightness) {
		// Zero sky light or a failed dimension check returns the vanilla brightness untouched.
		if (!dimensionType.comp_642() || dimensionType.method_29960() || skyLightLevel <= 0) {
			return vanillaBrightness;
		}

		MoonlightState state = getMoonlightState();
		if (state == null) {
			return vanillaBrightness;
		}

		LuxLunaeConfig config = LuxLunaeConfig.get();
		float phaseScale = config.getSkyScale(state.moonPhase());
		// Sky level 15 gives full exposure 1.0, and level 6 gives 0.4.
		float skyExposure = class_3532.method_15363(skyLightLevel / 15.0F, 0.0F, 1.0F);
		// The weight is exposure times night strength. At level 15 in full night the weight is
		// 1.0, so phaseScale is used fully; at dusk or under low sky light the result moves toward
		// 1.0.
		float localScale = class_3532.method_16439(skyExposure * state.nightStrength(), 1.0F, phaseScale);

		// The result is capped at 1.75 even though the phase scale can reach 3.25 from the 1.75
		// brightness bound.
		return class_3532.method_15363(vanillaBrightness * localScale, 0.0F, 1.75F);
	}

	public static int tintLightmapColor(int blockLightLevel, int skyLightLevel, int color) {
		MoonlightState state = getMoonlightState();
		if (state == null || skyLightLevel <= 0) {
			return color;
		}

		LuxLunaeConfig config = LuxLunaeConfig.get();
		float skyWeight = class_3532.method_15363(skyLightLevel / 15.0F, 0.0F, 1.0F);
		float blockWeight = class_3532.method_15363(blockLightLevel / 15.0F, 0.0F, 1.0F);
		// Block light shrinks sky influence by blockLightProtection. With sky 15, block 15,
		// protection 0.9 and full night, influence is 1 × (1 − 0.9) × 1 = 0.1.
		float skyInfluence = skyWeight * (1.0F - blockWeight * config.blockLightProtection) * state.nightStrength();
		if (skyInfluence <= 0.0F) {
			return color;
		}

		int alpha = color & 0xFF000000;
		// The colour is unpacked with red in the lowest byte and blue in bits 16–23. Alpha is kept
		// as it is and reapplied on return.
		int red = color & 0xFF;
		int green = (color >> 8) & 0xFF;
		int blue = (color >> 16) & 0xFF;

		float lightScale = config.getPhaseBrightness(state.moonPhase());
		float skyScale = class_3532.method_16439(skyInfluence, 1.0F, lightScale);
		// Each channel is scaled, rounded and passed through clampChannel. For example, red 100
		// with a scale of 1.2 becomes 120.
		red = clampChannel(Math.round(red * skyScale));
		green = clampChannel(Math.round(green * skyScale));
		blue = clampChannel(Math.round(blue * skyScale));

		// The tint weight combines configured strength, sky influence and a moon-size term bounded
		// between 0.35 and 1.0.
		float tintStrength = config.tintStrength * skyInfluence * class_3532.method_16439(state.moonSize(), 0.35F, 1.0F);
		// The tint target for each channel is the brightest channel times the normalized tint. For
		// (200, 180, 150) with the default tint, the red target is 200 × 118/255 ≈ 92.5 and the
		// blue target is 200.
		float channelBase = Math.max(red, Math.max(green, blue));
		int tintedRed = Math.round(class_3532.method_16439(tintStrength, red, channelBase * config.normalizedTintRed()));
		int tintedGreen = Math.round(
			class_3532.method_16439(tintStrength, green, channelBase * config.normalizedTintGreen()));
		int tintedBlue = Math.round(
			class_3532.method_16439(tintStrength, blue, channelBase * config.normalizedTintBlue()));

		// Log the lightmap tuple once per moon phase change for fully lit sky
		if (blockLightLevel == 0 && skyLightLevel == 15) {
			// Only fully sky-lit, block-dark samples are logged, so the logged values match open
			// night sky.
			logMoonlightSample(state, lightScale, tintStrength);
		}

		// The channels are repacked in the same layout they were read from.
		return alpha
			| (clampChannel(tintedBlue) << 16)
			| (clampChannel(tintedGreen) << 8)
			| clampChannel(tintedRed);
	}

	private static MoonlightState getMoonlightState() {
		class_638 world = class_310.method_1551().field_1687;
		// A missing world or an excluded dimension yields null, and both public methods then
		// return their input.
		if (world == null || !world.method_8597().comp_642() || world.method_8597().method_29960()) {
			return null;
		}

		float nightStrength = getNightStrength(world);
		if (nightStrength <= 0.0F) {
			return null;
		}

		return new MoonlightState(
			nightStrength,
			class_3532.method_15363(world.method_30272(), 0.0F, 1.0F),
			world.method_30273()
		);
	}

	private static float getNightStrength(class_638 world) {
		// floorMod keeps the time in 0..23999 even for negative or multi-day totals.
		long timeOfDay = Math.floorMod(world.method_30271(), DAY_LENGTH);
		if (timeOfDay < NIGHT_START) {
			return 0.0F;
		}
		if (timeOfDay < NIGHT_FULL_START) {
			// Ramps from 0 to 1 over the first 1000 ticks, so 12500 gives 0.5.
			return (timeOfDay - NIGHT_START) / 1000.0F;
		}
		if (timeOfDay <= NIGHT_FULL_END) {
			return 1.0F;
		}
		// Ramps back down, so 23500 gives 0.5 and 23999 gives 0.001. At 24000 the time wraps to 0,
		// which is day.
		return (DAY_LENGTH - timeOfDay) / 1000.0F;
	}

	private static int clampChannel(int value) {
		return class_3532.method_15340(value, 0, 255);
	}

	private static void logMoonlightSample(MoonlightState state, float lightScale, float tintStrength) {
		// lastLoggedMoonPhase starts at -1, which never equals a real phase, so the first sample
		// is always logged.
		if (state.moonPhase() == lastLoggedMoonPhase) {
			return;
		}
		lastLoggedMoonPhase = state.moonPhase();
		LuxLunaeClient.LOGGER.info(
			"Lightmap active: moonPhase={}, moonSize={}, nightStrength={}, lightScale={}, tintStrength={}",
			state.moonPhase(),
			state.moonSize(),
			state.nightStrength(),
			lightScale,
			tintStrength
		);
	}

	private record MoonlightState(float nightStrength, float moonSize, int moonPhase) {
	}
}
