// Stand-in for the game's NativeImage (class_1011): pixels in ABGR, red in the low byte.
package net.minecraft;

public final class class_1011 {
	private final int width;
	private final int[] pixels;

	public class_1011(int width, int height) {
		this.width = width;
		this.pixels = new int[width * height];
	}

	public void method_4305(int x, int y, int color) {
		// There is no bounds check here, while the game's NativeImage throws on coordinates
		// outside the image.
		this.pixels[x + y * this.width] = color;
	}

	public int getColor(int x, int y) {
		return this.pixels[x + y * this.width];
	}
}
