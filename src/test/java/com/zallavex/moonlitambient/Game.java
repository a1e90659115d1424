/*
 * Runs the game two ways for the tests: through the loader stub, whose class loader applies the
 * mod's mixins, or directly with the test class path's own copies, which have none. start prepares
 * the settings file before booting, lightmap parses what the game's main prints, and vanilla
 * builds the lightmap in process. call, get and set reach members of loader-defined objects by
 * reflection.
 */
package com.zallavex.moonlitambient;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.stub.ModLoader;
import net.minecraft.class_2874;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_765;

/** Starts the game with the mod as the loader does, and reaches into it by reflection. */
final class Game {
	/**
	 * Relative to the working directory, so it matches the loader stub's config folder, whose game
	 * directory is the empty path unless --gameDir is passed.
	 */
	static final Path CONFIG = Path.of("config", "lux_lunae.json");

	private Game() {
	}

	/** Writes the settings file (none when null), then starts the loader. */
	static void start(String config) throws Exception {
		Files.createDirectories(CONFIG.getParent());
		Files.deleteIfExists(CONFIG);
		if (config != null) {
			Files.writeString(CONFIG, config);
		}
		ModLoader.boot();
	}

	/** The lightmap the start command prints, with the mod's hooks in place. */
	static int[][] lightmap(long time, String dimension) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			ModLoader.main(new String[] {"--time", Long.toString(time), "--dimension", dimension});
		} finally {
			System.setOut(out);
		}
		// Expects the first 16 printed lines to be the rows, each of 16 space-separated hex cells;
		// trim also drops any carriage return the split leaves.
		String[] rows = printed.toString().trim().split("\n");
		int[][] cells = new int[16][16];
		for (int y = 0; y < 16; y++) {
			String[] row = rows[y].trim().split(" ");
			for (int x = 0; x < 16; x++) {
				// Unsigned parse, because a cell with the top bit set, such as ff76a8ff, is out of
				// range for parseInt.
				cells[y][x] = Integer.parseUnsignedInt(row[x], 16);
			}
		}
		return cells;
	}

	/** The game's own lightmap: these classes are loaded outside the loader, without the mixins. */
	static int[][] vanilla(long time, String dimension) {
		class_310.method_1551().field_1687 = new class_638(class_2874.preset(dimension), time);
		class_765 lightmap = new class_765();
		lightmap.method_3313(0.0F);
		int[][] cells = new int[16][16];
		for (int y = 0; y < 16; y++) {
			for (int x = 0; x < 16; x++) {
				cells[y][x] = lightmap.getImage().getColor(x, y);
			}
		}
		return cells;
	}

	static Class<?> type(String name) throws Exception {
		return ModLoader.boot().loadClass(name);
	}

	static Object call(Object target, String name, Object... args) throws Exception {
		// A Class target calls a static method with a null receiver; the first method found with
		// the right name and argument count wins, so overloads of equal count are not told apart.
		for (Class<?> type = target instanceof Class<?> c ? c : target.getClass(); type != null; type = type.getSuperclass()) {
			for (Method method : type.getDeclaredMethods()) {
				if (method.getName().equals(name) && method.getParameterCount() == args.length) {
					return open(method).invoke(target instanceof Class<?> ? null : target, args);
				}
			}
		}
		throw new NoSuchMethodException(name);
	}

	static Object get(Object target, String name) throws Exception {
		// Walks up to superclasses, so private inherited fields such as class_339's message, read
		// from a slider, are found.
		for (Class<?> type = target.getClass(); ; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				if (field.getName().equals(name)) {
					return open(field).get(target);
				}
			}
		}
	}

	static void set(Object target, String name, Object value) throws Exception {
		open(target.getClass().getField(name)).set(target, value);
	}

	private static <T extends AccessibleObject> T open(T member) {
		member.setAccessible(true);
		return member;
	}
}
