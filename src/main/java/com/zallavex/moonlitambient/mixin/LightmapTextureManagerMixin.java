package com.zallavex.moonlitambient.mixin;

import com.zallavex.moonlitambient.MoonPhaseLight;

import net.minecraft.class_2874;
import net.minecraft.class_765;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Replaces two calls inside the game's lightmap update: the sky brightness lookup and the colour
 * each cell is stored with.
 */
@Mixin(class_765.class)
public abstract class LightmapTextureManagerMixin {
	// The first getBrightness call in the update takes the sky level; the second, block light, is
	// left alone.
	@Redirect(method = "method_3313", at = @At(value = "INVOKE",
		target = "Lnet/minecraft/class_765;method_23284(Lnet/minecraft/class_2874;I)F", ordinal = 0))
	private float luxLunae$scaleSkyLight(class_2874 dimensionType, int skyLightLevel) {
		// The game's own brightness is computed first and handed over, so the scaling starts from
		// the value the lightmap would have used.
		return MoonPhaseLight.scaleSkyLight(dimensionType, skyLightLevel, class_765.method_23284(dimensionType, skyLightLevel));
	}

	// setColor(x = block level, y = sky level, colour) for each lightmap cell.
	@ModifyArg(method = "method_3313", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1011;method_4305(III)V"), index = 2)
	private int luxLunae$tintLightmapColor(int blockLightLevel, int skyLightLevel, int color) {
		// Index 2 replaces only the colour; the handler still receives all three setColor
		// arguments.
		return MoonPhaseLight.tintLightmapColor(blockLightLevel, skyLightLevel, color);
	}
}
