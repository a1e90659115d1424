// Stand-in for the game's ClientWorld (class_638): a dimension and a time, with the moon phase and
// size taken from the day number.
package net.minecraft;

public class class_638 {
	private static final float[] MOON_SIZES = {1.0F, 0.75F, 0.5F, 0.25F, 0.0F, 0.25F, 0.5F, 0.75F};
	private final class_2874 dimension;
	private final long time;

	public class_638(class_2874 dimension, long time) {
		this.dimension = dimension;
		this.time = time;
	}

	public class_2874 method_8597() {
		return this.dimension;
	}

	public long method_30271() {
		return this.dimension.fixedTime().orElse(this.time);
	}

	public int method_30273() {
		return (int) Math.floorMod(this.method_30271() / 24000L, 8L);
	}

	public float method_30272() {
		return MOON_SIZES[this.method_30273()];
	}
}
