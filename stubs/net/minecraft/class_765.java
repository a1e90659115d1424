// Stand-in for the game's LightmapTextureManager (class_765): a 16x16 lightmap, sky level y by block
// level x, each cell one plain grey from the average of its sky and block brightness.
package net.minecraft;

public class class_765 {
	private final class_1011 field_4133 = new class_1011(16, 16);

	public static float method_23284(class_2874 type, int lightLevel) {
		float f = lightLevel / 15.0F;
		return class_3532.method_16439(type.comp_656(), f / (4.0F - 3.0F * f), 1.0F);
	}

	public void method_3313(float delta) {
		class_638 world = class_310.method_1551().field_1687;
		if (world == null) {
			return;
		}
		for (int y = 0; y < 16; y++) {
			float sky = method_23284(world.method_8597(), y);
			for (int x = 0; x < 16; x++) {
				float block = method_23284(world.method_8597(), x);
				int grey = (int) (class_3532.method_15363((sky + block) / 2.0F, 0.0F, 1.0F) * 255.0F);
				this.field_4133.method_4305(x, y, 0xFF000000 | grey << 16 | grey << 8 | grey);
			}
		}
	}

	public class_1011 getImage() {
		return this.field_4133;
	}
}
