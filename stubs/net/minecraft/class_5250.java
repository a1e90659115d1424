// Stand-in for the game's MutableText (class_5250): holds its string, which toString gives.
package net.minecraft;

public class class_5250 implements class_2561 {
	private final String string;

	class_5250(String string) {
		this.string = string;
	}

	@Override
	public String toString() {
		// Bare string, unlike the game.
		return this.string;
	}
}
