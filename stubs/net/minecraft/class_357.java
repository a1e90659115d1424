// Stand-in for the game's SliderWidget (class_357): a press or drag sets the value from the
// pointer's x across the width, then applies it and updates the message.
package net.minecraft;

public abstract class class_357 extends class_339 {
	protected double field_22753;

	public class_357(int x, int y, int width, int height, class_2561 message, double value) {
		super(x, y, width, height, message);
		this.field_22753 = value;
	}

	protected abstract void method_25346();

	protected abstract void method_25344();

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		if (button != 0 || !this.isHovered(mouseX, mouseY)) {
			return false;
		}
		this.setValueFromMouse(mouseX);
		return true;
	}

	@Override
	public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		this.setValueFromMouse(mouseX);
		return true;
	}

	/**
	 * Applies on every press or drag, even unchanged; the game applies only changed values.
	 */
	private void setValueFromMouse(double mouseX) {
		this.field_22753 = class_3532.method_15350((mouseX - this.x) / this.width, 0.0, 1.0);
		this.method_25344();
		this.method_25346();
	}

	@Override
	protected void renderInside(class_332 context) {
		int knobX = this.x + (int) (this.field_22753 * (this.width - 8));
		context.method_25294(knobX, this.y, knobX + 8, this.y + this.height, 0xFFC0C0C0);
	}
}
