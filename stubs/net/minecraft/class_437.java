// Stand-in for the game's Screen (class_437): keeps its children and draws them; a press goes to the
// child under the pointer, which then receives the drags and the release.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_364, class_4068 {
	protected final class_2561 field_22785;
	protected class_310 field_22787;
	public int field_22789;
	public int field_22790;
	protected class_327 field_22793;
	private final List<class_364> children = new ArrayList<>();
	private class_364 focused;

	protected class_437(class_2561 title) {
		this.field_22785 = title;
	}

	public final void method_25423(class_310 client, int width, int height) {
		this.field_22787 = client;
		this.field_22793 = client.textRenderer;
		this.field_22789 = width;
		this.field_22790 = height;
		this.children.clear();
		this.method_25426();
	}

	protected void method_25426() {
	}

	protected <T extends class_364 & class_4068> T method_37063(T child) {
		this.children.add(child);
		return child;
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		this.method_25420(context, mouseX, mouseY, delta);
		for (class_364 child : this.children) {
			((class_4068) child).method_25394(context, mouseX, mouseY, delta);
		}
	}

	public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
		this.method_57734(delta);
		// A flat opaque fill stands in for the background the game draws.
		context.method_25294(0, 0, this.field_22789, this.field_22790, 0xFF101010);
	}

	// The renderer is not rebuilt here, so there is no blur.
	protected void method_57734(float delta) {
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		this.focused = null;
		for (class_364 child : List.copyOf(this.children)) {
			if (child.method_25402(mouseX, mouseY, button)) {
				this.focused = child;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		// Drags reach the focused child for any button, with no dragging flag. The game's parent
		// element forwards them only while dragging with the left button.
		return this.focused != null && this.focused.method_25403(mouseX, mouseY, button, deltaX, deltaY);
	}

	@Override
	public boolean method_25406(double mouseX, double mouseY, int button) {
		return this.focused != null && this.focused.method_25406(mouseX, mouseY, button);
	}

	public void method_25419() {
		this.field_22787.method_1507(null);
	}

	public void method_25432() {
	}
}
