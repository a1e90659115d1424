// Stand-in for the game's MinecraftClient (class_310): one instance holding the world, the open
// screen, the GUI size and the text renderer. Members the mod does not call have plain names.
package net.minecraft;

public class class_310 {
	private static final class_310 INSTANCE = new class_310();
	public class_638 field_1687;
	public class_437 currentScreen;
	public final class_327 textRenderer = new class_327();
	public int guiWidth = 427;
	public int guiHeight = 240;

	public static class_310 method_1551() {
		return INSTANCE;
	}

	public void method_1507(class_437 screen) {
		if (this.currentScreen != null) {
			this.currentScreen.method_25432();
		}
		this.currentScreen = screen;
		// Null stays null here; the game instead opens its title screen when no world is loaded.
		if (screen != null) {
			screen.method_25423(this, this.guiWidth, this.guiHeight);
		}
	}
}
