/*
 * Builds a settings screen that edits the shared LuxLunaeConfig object in place. Seven sliders
 * write moon-phase brightness, tint strength and block light protection through setter lambdas,
 * and a hand-drawn saturation/brightness box with a hue bar writes the tint's RGB components.
 * method_25426 computes layout positions and stores them in fields, which the draw and mouse
 * handlers read later. Pressing inside the box or bar sets a drag flag, drag events keep updating
 * while it is set, and release clears it. method_25419 and method_25432 both save the config, and
 * Reset saves the defaults and then reopens a fresh screen.
 */
package com.zallavex.moonlitambient.compat;

import com.zallavex.moonlitambient.LuxLunaeConfig;

import java.awt.Color;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class LuxLunaeConfigScreen extends class_437 {
    private static final class_2960 MENU_BACKGROUND = class_2960.method_60655("lux_lunae", "textures/gui/lux_lunae_menu.png");
    /**
     * Pixel size of the texture, used as its aspect ratio in drawMenuBackground and as the full
     * source region in the draw call; 1774/887 gives a ratio of exactly 2.0.
     */
    private static final int MENU_BACKGROUND_WIDTH = 1774;
    private static final int MENU_BACKGROUND_HEIGHT = 887;

    private static final int ROW_HEIGHT = 24;
    private static final int SLIDER_HEIGHT = 20;
    private static final int COLOR_BOX_HEIGHT = 72;
    private static final int HUE_BAR_HEIGHT = 10;
    /**
     * The box is painted as 42 x 18 flat cells and the hue bar as 72 segments, not pixel by pixel;
     * these counts set how smooth the gradients look, not the clickable area.
     */
    private static final int COLOR_BOX_COLUMNS = 42;
    private static final int COLOR_BOX_ROWS = 18;
    private static final int HUE_BAR_SEGMENTS = 72;

    private final class_437 parent;

    private int leftX;
    private int rightX;
    private int columnWidth;

    private int colorBoxX;
    private int colorBoxY;
    private int colorBoxWidth;

    private int hueBarX;
    private int hueBarY;
    private int hueBarWidth;

    /**
     * Set only by a press inside the matching area; they stay set while the mouse moves outside
     * it, so a drag past an edge keeps updating and the update methods clamp the value.
     */
    private boolean draggingColorBox;
    private boolean draggingHueBar;

    // The picker's hue, saturation and brightness, so they survive a grey or black tint.
    private final float[] tintHsb;

    public LuxLunaeConfigScreen(class_437 parent) {
        super(class_2561.method_43470("Lux Lunae"));
        this.parent = parent;
        LuxLunaeConfig config = LuxLunaeConfig.get();
        // The tint components are passed as ints; with a null array, RGBtoHSB returns a new
        // three-element array of hue, saturation and brightness.
        this.tintHsb = Color.RGBtoHSB(config.tintRed, config.tintGreen, config.tintBlue, null);
    }

    @Override
    protected void method_25426() {
        LuxLunaeConfig config = LuxLunaeConfig.get();

        int columnGap = 12;
        // Each column gets half the width minus margins, clamped to 150..210; a width of 480 gives
        // (480-60-12)/2 = 204, 300 gives 114 raised to 150, and 1000 gives 470 cut to 210.
        this.columnWidth = Math.min(210, Math.max(150, (this.field_22789 - 60 - columnGap) / 2));
        // The two columns sit 6 px either side of the centre; with width 480 and columnWidth 204,
        // leftX = 240-204-6 = 30 and rightX = 246.
        this.leftX = this.field_22789 / 2 - this.columnWidth - columnGap / 2;
        this.rightX = this.field_22789 / 2 + columnGap / 2;

        int startY = 48;

        addSlider(leftX, startY,
                "Full Moon", () -> config.fullMoonBrightness, value -> config.fullMoonBrightness = (float) value,
                0.15, 1.75, 0.01);

        addSlider(leftX, startY + ROW_HEIGHT,
                "Gibbous Moon", () -> config.gibbousMoonBrightness, value -> config.gibbousMoonBrightness = (float) value,
                0.15, 1.75, 0.01);

        addSlider(leftX, startY + ROW_HEIGHT * 2,
                "Quarter Moon", () -> config.quarterMoonBrightness, value -> config.quarterMoonBrightness = (float) value,
                0.15, 1.75, 0.01);

        addSlider(leftX, startY + ROW_HEIGHT * 3,
                "Crescent Moon", () -> config.crescentMoonBrightness, value -> config.crescentMoonBrightness = (float) value,
                0.15, 1.75, 0.01);

        addSlider(leftX, startY + ROW_HEIGHT * 4,
                "New Moon", () -> config.newMoonBrightness, value -> config.newMoonBrightness = (float) value,
                0.15, 1.75, 0.01);

        addSlider(rightX, startY,
                "Tint Strength", () -> config.tintStrength, value -> config.tintStrength = (float) value,
                0.0, 1.0, 0.01);

        addSlider(rightX, startY + ROW_HEIGHT,
                "Block Light Protection", () -> config.blockLightProtection, value -> config.blockLightProtection = (float) value,
                0.0, 1.0, 0.01);

        this.colorBoxX = rightX;
        // The box starts at the fourth row of the right column, so the "Moon Tint Color" label
        // drawn 14 px above it fits in the free third row (startY 48 puts the box at 120 and the
        // label at 106).
        this.colorBoxY = startY + ROW_HEIGHT * 3;
        this.colorBoxWidth = columnWidth;

        this.hueBarX = colorBoxX;
        this.hueBarY = colorBoxY + COLOR_BOX_HEIGHT + 6;
        this.hueBarWidth = colorBoxWidth;

        // Both buttons sit 28 px above the bottom edge of the screen height, field_22790.
        int buttonY = this.field_22790 - 28;

        // Each slider reads its getter only when it is built, and tintHsb is read only in the
        // constructor, so Reset replaces the whole screen with the same parent to show the default
        // values.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Reset"), button -> {
            config.resetToDefaults();
            LuxLunaeConfig.save();
            if (this.field_22787 != null) {
                this.field_22787.method_1507(new LuxLunaeConfigScreen(parent));
            }
        }).method_46434(this.field_22789 / 2 - 155, buttonY, 150, SLIDER_HEIGHT).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> this.method_25419())
                .method_46434(this.field_22789 / 2 + 5, buttonY, 150, SLIDER_HEIGHT).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The background goes first and super.method_25394 last, so everything super draws lands
        // on top of the background, the labels and the picker.
        drawMenuBackground(context);

        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 16, 0xFFFFFF);

        context.method_51439(this.field_22793, class_2561.method_43470("Moon Phases"),
                leftX, 34, 0xD8D8D8, false);

        context.method_51439(this.field_22793, class_2561.method_43470("Tint and Behavior"),
                rightX, 34, 0xD8D8D8, false);

        drawColorPicker(context);

        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // Intentionally empty; drawMenuBackground() paints the background in method_25394().
    }

    @Override
    protected void method_57734(float delta) {
        // Intentionally empty; no blur is applied behind this screen.
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only button 0 starts a drag. The box is tested before the bar, and returning true keeps
        // super from also handling the press.
        if (button == 0 && isInside(mouseX, mouseY, colorBoxX, colorBoxY, colorBoxWidth, COLOR_BOX_HEIGHT)) {
            draggingColorBox = true;
            updateColorFromBox(mouseX, mouseY);
            return true;
        }

        if (button == 0 && isInside(mouseX, mouseY, hueBarX, hueBarY, hueBarWidth, HUE_BAR_HEIGHT)) {
            draggingHueBar = true;
            updateHueFromBar(mouseX);
            return true;
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // Only the flag is checked, not the mouse position, so dragging outside the box or bar
        // still moves the value until release.
        if (button == 0 && draggingColorBox) {
            updateColorFromBox(mouseX, mouseY);
            return true;
        }

        if (button == 0 && draggingHueBar) {
            updateHueFromBar(mouseX);
            return true;
        }

        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // A release is consumed only when a picker drag was active; any other release goes to
        // super so other widgets still receive it.
        if (button == 0 && (draggingColorBox || draggingHueBar)) {
            draggingColorBox = false;
            draggingHueBar = false;
            return true;
        }

        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public void method_25419() {
        // Saved before switching back; if field_22787 is null the config is still written but the
        // screen stays.
        LuxLunaeConfig.save();
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }

    @Override
    public void method_25432() {
        // Saves independently of method_25419, so the config is written whichever of the two runs.
        LuxLunaeConfig.save();
    }

    private void drawColorPicker(class_332 context) {
        LuxLunaeConfig config = LuxLunaeConfig.get();
        // The tint is stored as 0-255 RGB components. The picker draws from its own HSB copy,
        // read from the tint when the screen is made and kept in step with every edit.
        float hue = tintHsb[0];
        float saturation = tintHsb[1];
        float brightness = tintHsb[2];

        // The label sits 14 px above the box. Its swatch, 20x10 at the right end of the row, is
        // filled from the stored RGB rather than from tintHsb.
        int labelY = colorBoxY - 14;
        context.method_51439(this.field_22793, class_2561.method_43470("Moon Tint Color"),
                colorBoxX, labelY, 0xFFFFFF, false);
        drawPreview(context, colorBoxX + colorBoxWidth - 22, labelY - 2, 20, 10, colorFromConfig(config));

        for (int column = 0; column < COLOR_BOX_COLUMNS; column++) {
            // Both cell edges come from the same integer formula, so cells tile with no gaps even
            // when the width does not divide evenly; width 210 gives 5-px cells, and width 150
            // mixes 3- and 4-px cells.
            int x0 = colorBoxX + column * colorBoxWidth / COLOR_BOX_COLUMNS;
            int x1 = colorBoxX + (column + 1) * colorBoxWidth / COLOR_BOX_COLUMNS;
            // Each cell is coloured at its centre: column 0 uses saturation 0.5/42 ≈ 0.012 and
            // column 41 uses ≈ 0.988.
            float xSaturation = (column + 0.5F) / COLOR_BOX_COLUMNS;

            for (int row = 0; row < COLOR_BOX_ROWS; row++) {
                int y0 = colorBoxY + row * COLOR_BOX_HEIGHT / COLOR_BOX_ROWS;
                int y1 = colorBoxY + (row + 1) * COLOR_BOX_HEIGHT / COLOR_BOX_ROWS;
                // Brightness falls from top to bottom: row 0 uses 1 - 0.5/18 ≈ 0.972 and row 17 ≈
                // 0.028.
                float yBrightness = 1.0F - (row + 0.5F) / COLOR_BOX_ROWS;
                context.method_25294(x0, y0, x1, y1, Color.HSBtoRGB(hue, xSaturation, yBrightness));
            }
        }

        drawOutline(context, colorBoxX, colorBoxY, colorBoxWidth, COLOR_BOX_HEIGHT, 0xFF000000);

        // Maps 0..1 onto 0..width-1, the same scale updateColorFromBox divides by, so a click puts
        // the selector under the cursor; brightness 1.0 places it on the top pixel row.
        int selectorX = colorBoxX + Math.round(saturation * (colorBoxWidth - 1));
        int selectorY = colorBoxY + Math.round((1.0F - brightness) * (COLOR_BOX_HEIGHT - 1));
        drawSelector(context, selectorX, selectorY);

        for (int segment = 0; segment < HUE_BAR_SEGMENTS; segment++) {
            int x0 = hueBarX + segment * hueBarWidth / HUE_BAR_SEGMENTS;
            int x1 = hueBarX + (segment + 1) * hueBarWidth / HUE_BAR_SEGMENTS;
            // The bar always shows fully saturated, full-brightness hues, whatever the current
            // tint.
            float xHue = (segment + 0.5F) / HUE_BAR_SEGMENTS;
            context.method_25294(x0, hueBarY, x1, hueBarY + HUE_BAR_HEIGHT, Color.HSBtoRGB(xHue, 1.0F, 1.0F));
        }

        drawOutline(context, hueBarX, hueBarY, hueBarWidth, HUE_BAR_HEIGHT, 0xFF000000);

        // The marker is a 5-px dark bar with a 3-px light bar inside it, both reaching past the
        // bar's top and bottom edges.
        int hueSelectorX = hueBarX + Math.round(hue * (hueBarWidth - 1));
        context.method_25294(hueSelectorX - 2, hueBarY - 2, hueSelectorX + 3, hueBarY + HUE_BAR_HEIGHT + 2, 0xFF1F1F1F);
        context.method_25294(hueSelectorX - 1, hueBarY - 1, hueSelectorX + 2, hueBarY + HUE_BAR_HEIGHT + 1, 0xFFE6E6E6);
    }

    private void drawMenuBackground(class_332 context) {
        // Math.max keeps a zero height from dividing by zero. The image covers the screen without
        // distortion: if the screen is wider than 2:1 it fills the width and is cropped top and
        // bottom, otherwise it fills the height and is cropped at the sides.
        double screenRatio = (double) this.field_22789 / Math.max(1, this.field_22790);
        double textureRatio = (double) MENU_BACKGROUND_WIDTH / MENU_BACKGROUND_HEIGHT;

        if (screenRatio > textureRatio) {
            int drawHeight = (int) Math.ceil(this.field_22789 / textureRatio);
            int y = (this.field_22790 - drawHeight) / 2;
            context.method_25293(MENU_BACKGROUND,
                    0, y,
                    this.field_22789, drawHeight,
                    0.0F, 0.0F,
                    MENU_BACKGROUND_WIDTH, MENU_BACKGROUND_HEIGHT,
                    MENU_BACKGROUND_WIDTH, MENU_BACKGROUND_HEIGHT);
        } else {
            // For a 480x270 screen (ratio ≈ 1.78 < 2.0), drawWidth = ceil(270*2) = 540 and x =
            // (480-540)/2 = -30, so 30 px are cut off each side.
            int drawWidth = (int) Math.ceil(this.field_22790 * textureRatio);
            int x = (this.field_22789 - drawWidth) / 2;
            context.method_25293(MENU_BACKGROUND,
                    x, 0,
                    drawWidth, this.field_22790,
                    0.0F, 0.0F,
                    MENU_BACKGROUND_WIDTH, MENU_BACKGROUND_HEIGHT,
                    MENU_BACKGROUND_WIDTH, MENU_BACKGROUND_HEIGHT);
        }
    }

    private void addSlider(
            int x,
            int y,
            String label,
            DoubleSupplier getter,
            DoubleConsumer setter,
            double min,
            double max,
            double step
    ) {
        // Each slider gets columnWidth, so columnWidth must be set before any addSlider call, as
        // method_25426 does.
        this.method_37063(new ConfigSlider(x, y, columnWidth, SLIDER_HEIGHT, label, getter, setter, min, max, step));
    }

    private void updateColorFromBox(double mouseX, double mouseY) {
        // Only the picker's hue is kept; the box picks saturation and brightness, so hue survives
        // dragging inside the box, through grey and black too.
        // Divides by width-1, floored at 1 so a one-pixel box never divides by zero, and clamps to
        // 0..1 so a drag past the edge pins the value. With width 210, a mouse 209 px in gives
        // saturation 1.0.
        float saturation = (float) class_3532.method_15350((mouseX - colorBoxX) / Math.max(1, colorBoxWidth - 1), 0.0, 1.0);
        // Inverted because the top of the box is brightest: mouseY at colorBoxY gives 1.0 and
        // colorBoxY+71 gives 0.0.
        float brightness = 1.0F - (float) class_3532.method_15350((mouseY - colorBoxY) / Math.max(1, COLOR_BOX_HEIGHT - 1), 0.0, 1.0);
        tintHsb[1] = saturation;
        tintHsb[2] = brightness;

        setConfigColor(Color.HSBtoRGB(tintHsb[0], saturation, brightness));
    }

    private void updateHueFromBar(double mouseX) {
        float hue = (float) class_3532.method_15350((mouseX - hueBarX) / Math.max(1, hueBarWidth - 1), 0.0, 1.0);
        // Below 0.05 saturation or brightness, any hue would still look grey or black, so the
        // picker jumps to 0.65 or 0.80; on a black tint, clicking the bar gives brightness 0.80 so
        // the chosen hue shows.
        float saturation = tintHsb[1] < 0.05F ? 0.65F : tintHsb[1];
        float brightness = tintHsb[2] < 0.05F ? 0.80F : tintHsb[2];
        tintHsb[0] = hue;
        tintHsb[1] = saturation;
        tintHsb[2] = brightness;

        setConfigColor(Color.HSBtoRGB(hue, saturation, brightness));
    }

    /**
     * Keeps the low 24 bits of a packed int as three 0..255 channels and drops alpha; it does not
     * touch tintHsb, so callers update that first.
     */
    private void setConfigColor(int rgb) {
        LuxLunaeConfig config = LuxLunaeConfig.get();
        config.tintRed = (rgb >> 16) & 0xFF;
        config.tintGreen = (rgb >> 8) & 0xFF;
        config.tintBlue = rgb & 0xFF;
    }

    private static int colorFromConfig(LuxLunaeConfig config) {
        // Adds an opaque alpha byte so the swatch fill is fully visible.
        return 0xFF000000 | (config.tintRed << 16) | (config.tintGreen << 8) | config.tintBlue;
    }

    private static boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Right and bottom edges are excluded, matching the outline drawn just outside the area.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private static void drawPreview(class_332 context, int x, int y, int width, int height, int color) {
        context.method_25294(x, y, x + width, y + height, color);
        drawOutline(context, x, y, width, height, 0xFF000000);
    }

    private static void drawSelector(class_332 context, int x, int y) {
        // A black cross 3 px thick and 11 px long with a 1-px white cross inside it, so the marker
        // stands out on both light and dark cells.
        context.method_25294(x - 5, y - 1, x + 6, y + 2, 0xFF000000);
        context.method_25294(x - 1, y - 5, x + 2, y + 6, 0xFF000000);
        context.method_25294(x - 4, y, x + 5, y + 1, 0xFFFFFFFF);
        context.method_25294(x, y - 4, x + 1, y + 5, 0xFFFFFFFF);
    }

    private static void drawOutline(class_332 context, int x, int y, int width, int height, int color) {
        // Each strip lies 1 px outside the rectangle, so the outline never covers edge cells.
        context.method_25294(x - 1, y - 1, x + width + 1, y, color);
        context.method_25294(x - 1, y + height, x + width + 1, y + height + 1, color);
        context.method_25294(x - 1, y, x, y + height, color);
        context.method_25294(x + width, y, x + width + 1, y + height, color);
    }

    /**
     * The base class keeps a 0..1 position in field_22753; this class maps it linearly onto
     * min..max and passes the snapped real value to the setter.
     */
    private static final class ConfigSlider extends class_357 {
        private final String label;
        private final DoubleConsumer setter;
        private final double min;
        private final double max;
        private final double step;

        private ConfigSlider(
                int x,
                int y,
                int width,
                int height,
                String label,
                DoubleSupplier getter,
                DoubleConsumer setter,
                double min,
                double max,
                double step
        ) {
            // The starting position comes from the getter once; the label starts empty and is
            // built by method_25346 right after the fields are set.
            super(x, y, width, height, class_2561.method_43473(), toSliderValue(getter.getAsDouble(), min, max));
            this.label = label;
            this.setter = setter;
            this.min = min;
            this.max = max;
            this.step = step;
            this.method_25346();
        }

        @Override
        protected void method_25346() {
            double actualValue = fromSliderValue(this.field_22753, this.min, this.max);
            // A step of 1 or more shows a rounded whole number; all sliders built here use 0.01,
            // so they take the formatFloat branch.
            if (this.step >= 1.0) {
                this.method_25355(class_2561.method_43470(this.label + ": " + Math.round(actualValue)));
            } else {
                this.method_25355(class_2561.method_43470(this.label + ": " + LuxLunaeConfig.formatFloat((float) actualValue)));
            }
        }

        @Override
        protected void method_25344() {
            double actualValue = fromSliderValue(this.field_22753, this.min, this.max);
            if (this.step > 0.0) {
                // Snaps to multiples of step counted from zero, then clamps; with min 0.15, max
                // 1.75 and position 0.3, 0.15+1.6*0.3 = 0.63, which rounds to 63 steps, giving
                // 0.63.
                actualValue = Math.round(actualValue / this.step) * this.step;
            }
            actualValue = class_3532.method_15350(actualValue, this.min, this.max);

            this.setter.accept(actualValue);
            // Writes the snapped value back so the knob sits exactly where the stored value maps.
            this.field_22753 = toSliderValue(actualValue, this.min, this.max);
            this.method_25346();
        }

        private static double toSliderValue(double actualValue, double min, double max) {
            // Values outside min..max are clamped, so a stored full-moon brightness of 2.0 gives
            // (2.0-0.15)/1.6 ≈ 1.16 and the knob is pinned at 1.0.
            return class_3532.method_15350((actualValue - min) / (max - min), 0.0, 1.0);
        }

        private static double fromSliderValue(double sliderValue, double min, double max) {
            return min + (max - min) * sliderValue;
        }
    }
}
