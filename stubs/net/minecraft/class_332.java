// Stand-in for the game's DrawContext (class_332): paints fills, text and textures into an ARGB
// image. A texture is the classpath resource assets/<namespace>/<path>; a missing one is an error.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import javax.imageio.ImageIO;

public class class_332 {
	private final Graphics2D graphics;

	public class_332(BufferedImage image) {
		this.graphics = image.createGraphics();
	}

	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		this.graphics.setColor(new Color(color, true));
		this.graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
	}

	public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
		// As in the game, a colour without alpha is drawn opaque.
		int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
		this.graphics.setFont(textRenderer.font);
		int baseline = y + this.graphics.getFontMetrics().getAscent();
		if (shadow) {
			this.graphics.setColor(new Color((argb & 0xFF000000) | (argb & 0xFCFCFC) >> 2, true));
			this.graphics.drawString(text.toString(), x + 1, baseline + 1);
		}
		this.graphics.setColor(new Color(argb, true));
		this.graphics.drawString(text.toString(), x, baseline);
		return x + this.graphics.getFontMetrics().stringWidth(text.toString());
	}

	public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
		this.graphics.setFont(textRenderer.font);
		this.method_51439(textRenderer, text, centerX - this.graphics.getFontMetrics().stringWidth(text.toString()) / 2, y, color, true);
	}

	public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
			int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
		BufferedImage source;
		String path = "assets/" + texture.namespace + "/" + texture.path;
		// The game shows its missing-texture pattern for an absent texture rather than failing as
		// this does; the file is also read again on each call.
		try (InputStream in = class_332.class.getClassLoader().getResourceAsStream(path)) {
			if (in == null) {
				throw new IllegalStateException("Missing texture " + texture);
			}
			source = ImageIO.read(in);
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
		float scaleX = (float) source.getWidth() / textureWidth;
		float scaleY = (float) source.getHeight() / textureHeight;
		this.graphics.drawImage(source, x, y, x + width, y + height,
			Math.round(u * scaleX), Math.round(v * scaleY),
			Math.round((u + regionWidth) * scaleX), Math.round((v + regionHeight) * scaleY), null);
	}
}
