// Stand-in for the game's ClickableWidget (class_339): a box with its message.
package net.minecraft;

public abstract class class_339 implements class_364, class_4068 {
	protected final int x;
	protected final int y;
	protected final int width;
	protected final int height;
	private class_2561 message;

	protected class_339(int x, int y, int width, int height, class_2561 message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public void method_25355(class_2561 message) {
		this.message = message;
	}

	protected boolean isHovered(double mouseX, double mouseY) {
		return mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.width && mouseY < this.y + this.height;
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		// Each widget gets one grey box here; the game draws each widget kind with its own
		// textures.
		context.method_25294(this.x, this.y, this.x + this.width, this.y + this.height, 0xC0404040);
		this.renderInside(context);
		context.method_27534(class_310.method_1551().textRenderer, this.message, this.x + this.width / 2, this.y + (this.height - 9) / 2, 0xFFFFFF);
	}

	protected void renderInside(class_332 context) {
	}
}
