/*
 * Drives the mod's settings screen by reflection, because the test's own copies of these classes
 * are separate from the loader's. Before each test the settings go back to defaults and the screen
 * is opened from the modmenu entrypoint twice, so the first copy becomes the parent of the second.
 * Results are read from the loader's config object and from the saved file.
 */
package com.zallavex.moonlitambient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.List;

import net.fabricmc.loader.stub.ModLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The settings screen at the start's GUI size of 427 x 240: sliders 177 wide at x 30 and 219 from y 48
 * in rows of 24, the colour box at (219, 120) 177 x 72, the hue bar at y 198, Reset and Done at y 212.
 */
class SettingsScreenTest {
	private Object client;
	private Object parent;
	private Object screen;

	@BeforeAll
	static void start() throws Exception {
		Game.start(null);
	}

	@BeforeEach
	void openFromModListTwice() throws Exception {
		// Resetting first keeps a value changed by an earlier test from carrying over, as the
		// loader and its config outlive each test.
		Game.call(config(), "resetToDefaults");
		this.client = Game.call(Game.type("net.minecraft.class_310"), "method_1551");
		// Clearing the screen first means the first opened copy gets a null parent.
		Game.call(this.client, "method_1507", (Object) null);
		this.parent = this.openFromModList();
		this.screen = this.openFromModList();
	}

	private Object openFromModList() throws Exception {
		Object factory = Game.call(ModLoader.entrypoints("modmenu", Object.class).get(0), "getModConfigScreenFactory");
		// The current screen becomes the parent; the stub's method_1507 then closes the old screen
		// and sizes the new one to 427 x 240.
		Object opened = Game.call(factory, "create", Game.get(this.client, "currentScreen"));
		Game.call(this.client, "method_1507", opened);
		return opened;
	}

	private static Object config() throws Exception {
		return Game.call(Game.type("com.zallavex.moonlitambient.LuxLunaeConfig"), "get");
	}

	private static float value(String name) throws Exception {
		return ((Number) Game.get(config(), name)).floatValue();
	}

	private static float saved(String name) throws Exception {
		return JsonParser.parseString(Files.readString(Game.CONFIG)).getAsJsonObject().get(name).getAsFloat();
	}

	private static float[] hsb() throws Exception {
		return Color.RGBtoHSB((int) value("tintRed"), (int) value("tintGreen"), (int) value("tintBlue"), null);
	}

	private void mouse(String method, double x, double y) throws Exception {
		if (method.equals("method_25403")) {
			// method_25403 takes two more arguments after the button, passed as zero; the others
			// take x, y and button 0.
			Game.call(this.screen, method, x, y, 0, 0.0, 0.0);
		} else {
			Game.call(this.screen, method, x, y, 0);
		}
	}

	@Test
	void screenOpensWithItsWidgetsAndDrawsTheMenuTexture() throws Exception {
		List<?> children = (List<?>) Game.get(this.screen, "children");
		BufferedImage image = new BufferedImage(427, 240, BufferedImage.TYPE_INT_ARGB);
		Object context = Game.type("net.minecraft.class_332").getConstructor(BufferedImage.class).newInstance(image);
		Game.call(this.screen, "method_25394", context, 0, 0, 0.0F);

		assertEquals(7, children.stream().filter(child -> child.getClass().getSimpleName().equals("ConfigSlider")).count());
		assertEquals(2, children.stream().filter(child -> child.getClass().getSimpleName().equals("class_4185")).count());
		assertEquals(0xFF141624, image.getRGB(2, 2));
		// 0xFF76A8FF is the default tint: red 118, green 168, blue 255.
		assertEquals(0xFF76A8FF, image.getRGB(384, 109));
	}

	@Test
	void clickOnSliderSetsTheSnappedValueAndItsLabel() throws Exception {
		// (100, 58) falls in the first slider of the left column, which starts at x 30 and y 48.
		this.mouse("method_25402", 100, 58);

		assertEquals(0.78F, value("fullMoonBrightness"), 1e-6F);
		assertEquals("Full Moon: 0.78", Game.get(((List<?>) Game.get(this.screen, "children")).get(0), "message").toString());
	}

	@Test
	void colourBoxSetsSaturationAndBrightnessAndHueBarSetsHue() throws Exception {
		float hue = hsb()[0];
		this.mouse("method_25402", 219 + 88, 120 + 18);
		this.mouse("method_25403", 0, 400);
		// Ends on the box's right column, 176 past its left edge, and halfway down, 35.5 of 72,
		// for saturation 1 and brightness 0.5; the drag to (0, 400) before it and the one after
		// release must not disturb that.
		this.mouse("method_25403", 219 + 176, 120 + 35.5);
		this.mouse("method_25406", 219 + 176, 120 + 35.5);
		this.mouse("method_25403", 219, 120);

		assertEquals(hue, hsb()[0], 0.01F);
		assertEquals(1.0F, hsb()[1], 0.01F);
		assertEquals(0.5F, hsb()[2], 0.01F);
		// 88 pixels into the hue bar; the test expects hue 0.5 there.
		this.mouse("method_25402", 219 + 88, 203);
		assertEquals(0.5F, hsb()[0], 0.01F);
	}

	@Test
	void hueBarRaisesNearBlackAndDragsPastTheEdgePinTheValue() throws Exception {
		for (String channel : new String[] {"tintRed", "tintGreen", "tintBlue"}) {
			Game.set(config(), channel, 0);
		}
		this.screen = this.openFromModList();
		this.mouse("method_25402", 219 + 88, 203);
		assertEquals(0.65F, hsb()[1], 0.01F);
		assertEquals(0.80F, hsb()[2], 0.01F);

		this.mouse("method_25402", 219 + 88, 150);
		// Far above and left of the box pins saturation to 0 and brightness to 1.
		this.mouse("method_25403", -50, -50);
		assertEquals(0.0F, hsb()[1]);
		assertEquals(1.0F, hsb()[2]);
		this.mouse("method_25406", -50, -50);
		this.mouse("method_25402", 100, 58);
		this.mouse("method_25403", 1000, 58);
		assertEquals(1.75F, value("fullMoonBrightness"));
	}

	@Test
	void resetRestoresDefaultsSavesAndOpensAFreshScreen() throws Exception {
		this.mouse("method_25402", 100, 58);
		Files.delete(Game.CONFIG);
		// Reset sits left of Done in the row at y 212; since the file was deleted, the saved value
		// proves Reset wrote it again.
		this.mouse("method_25402", 133, 222);
		Object current = Game.get(this.client, "currentScreen");

		assertEquals(1.38F, value("fullMoonBrightness"));
		assertEquals(1.38F, saved("fullMoonBrightness"));
		assertNotSame(this.screen, current);
		assertSame(this.screen.getClass(), current.getClass());
		assertSame(this.parent, Game.get(current, "parent"));
	}

	@Test
	void doneSavesAndShowsTheParentAndAnyOtherRemovalSaves() throws Exception {
		this.mouse("method_25402", 100, 58);
		this.mouse("method_25402", 293, 222);

		assertEquals(0.78F, saved("fullMoonBrightness"), 1e-6F);
		assertSame(this.parent, Game.get(this.client, "currentScreen"));
		this.screen = this.parent;
		// The parent is a settings screen too; (100, 82) is the second row of sliders, and closing
		// that screen with method_1507(null) must save it.
		this.mouse("method_25402", 100, 82);
		Game.call(this.client, "method_1507", (Object) null);
		assertEquals(0.78F, saved("gibbousMoonBrightness"), 1e-6F);
	}
}
