// Stand-in for the game's MathHelper (class_3532): the clamps and the lerp the mod calls.
package net.minecraft;

public final class class_3532 {
	private class_3532() {
	}

	public static float method_15363(float value, float min, float max) {
		return value < min ? min : Math.min(value, max);
	}

	public static int method_15340(int value, int min, int max) {
		return Math.min(Math.max(value, min), max);
	}

	public static double method_15350(double value, double min, double max) {
		return value < min ? min : Math.min(value, max);
	}

	public static float method_16439(float delta, float start, float end) {
		return start + delta * (end - start);
	}
}
