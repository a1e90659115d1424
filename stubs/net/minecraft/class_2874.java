// Stand-in for the game's DimensionType (class_2874): sky light, fixed time and ambient light, with
// the three vanilla presets.
package net.minecraft;

import java.util.OptionalLong;

public record class_2874(OptionalLong fixedTime, boolean comp_642, float comp_656) {
	public static class_2874 preset(String name) {
		return switch (name) {
			case "overworld" -> new class_2874(OptionalLong.empty(), true, 0.0F);
			case "the_nether" -> new class_2874(OptionalLong.of(18000L), false, 0.1F);
			case "the_end" -> new class_2874(OptionalLong.of(6000L), false, 0.0F);
			default -> throw new IllegalArgumentException("Unknown dimension: " + name);
		};
	}

	public boolean method_29960() {
		return this.fixedTime.isPresent();
	}
}
