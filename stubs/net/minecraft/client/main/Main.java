// Stand-in for the game's main class, started by the loader stand-in: makes the client world in the
// given dimension at the given time, runs one lightmap update and prints the lightmap, one row per
// sky level. With --screenshot it does the mod-list mod's part: opens each mod's settings screen,
// renders one frame into the file and closes it.
package net.minecraft.client.main;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.StringJoiner;
import javax.imageio.ImageIO;

import net.fabricmc.loader.stub.ModLoader;
import net.minecraft.class_2874;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_638;
import net.minecraft.class_765;

public final class Main {
	private Main() {
	}

	public static void main(String[] args) throws Exception {
		long time = 18000L;
		String dimension = "overworld";
		File screenshot = null;
		for (int i = 0; i + 1 < args.length; i += 2) {
			switch (args[i]) {
				case "--time" -> time = Long.parseLong(args[i + 1]);
				case "--dimension" -> dimension = args[i + 1];
				case "--screenshot" -> screenshot = new File(args[i + 1]);
				case "--gameDir" -> {
				}
				// Unknown options throw here; the game's main ignores them with a warning.
				default -> throw new IllegalArgumentException("Unknown option " + args[i]);
			}
		}

		class_310 client = class_310.method_1551();
		client.field_1687 = new class_638(class_2874.preset(dimension), time);
		class_765 lightmap = new class_765();
		lightmap.method_3313(0.0F);
		for (int y = 0; y < 16; y++) {
			StringJoiner row = new StringJoiner(" ");
			for (int x = 0; x < 16; x++) {
				row.add(String.format("%08X", lightmap.getImage().getColor(x, y)));
			}
			System.out.println(row);
		}

		if (screenshot != null) {
			for (ModMenuApi api : ModLoader.entrypoints("modmenu", ModMenuApi.class)) {
				client.method_1507(api.getModConfigScreenFactory().create(client.currentScreen));
				BufferedImage image = new BufferedImage(client.guiWidth, client.guiHeight, BufferedImage.TYPE_INT_ARGB);
				client.currentScreen.method_25394(new class_332(image), 0, 0, 0.0F);
				ImageIO.write(image, "png", screenshot);
				client.currentScreen.method_25419();
			}
		}
	}
}
