// Stand-in for the mod loader: reads fabric.mod.json from the classpath, applies its mixin configs
// with the real Mixin library, loads the game and the mods through a class loader that passes their
// bytes through the Mixin transformer, calls the "client" entrypoints and starts the game's main.
package net.fabricmc.loader.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class ModLoader implements FabricLoader {
	public static final ModLoader INSTANCE = new ModLoader();
	private static final List<String> GAME_AND_MODS = List.of("net.minecraft.", "com.terraformersmc.", "com.zallavex.");
	private static JsonObject metadata;
	private static ClassLoader gameLoader;
	private Path gameDir = Path.of("");

	private ModLoader() {
	}

	public static void main(String[] args) throws Exception {
		for (int i = 0; i + 1 < args.length; i++) {
			if (args[i].equals("--gameDir")) {
				INSTANCE.gameDir = Path.of(args[i + 1]);
			}
		}
		boot().loadClass("net.minecraft.client.main.Main").getMethod("main", String[].class).invoke(null, (Object) args);
	}

	/** Boots once per JVM (Mixin allows one transformer) and returns the game's class loader. */
	public static synchronized ClassLoader boot() throws Exception {
		if (gameLoader != null) {
			return gameLoader;
		}
		try (Reader reader = new InputStreamReader(resource("fabric.mod.json"), StandardCharsets.UTF_8)) {
			metadata = JsonParser.parseReader(reader).getAsJsonObject();
		}
		MixinBootstrap.init();
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		for (JsonElement config : metadata.getAsJsonArray("mixins")) {
			Mixins.addConfiguration(config.getAsString());
		}
		gameLoader = new GameClassLoader(MixinHost.createTransformer());
		for (ClientModInitializer initializer : entrypoints("client", ClientModInitializer.class)) {
			initializer.onInitializeClient();
		}
		return gameLoader;
	}

	/**
	 * Each call makes new instances from the one fabric.mod.json on the classpath; Fabric builds
	 * each entrypoint instance once and hands the same one back on later calls.
	 */
	public static <T> List<T> entrypoints(String key, Class<T> type) throws ReflectiveOperationException {
		List<T> instances = new ArrayList<>();
		for (JsonElement name : metadata.getAsJsonObject("entrypoints").getAsJsonArray(key)) {
			instances.add(type.cast(gameLoader.loadClass(name.getAsString()).getConstructor().newInstance()));
		}
		return instances;
	}

	@Override
	public Path getConfigDir() {
		return this.gameDir.resolve("config");
	}

	static ClassLoader classLoader() {
		return gameLoader != null ? gameLoader : ModLoader.class.getClassLoader();
	}

	static InputStream resource(String name) throws IOException {
		InputStream in = ModLoader.class.getClassLoader().getResourceAsStream(name);
		if (in == null) {
			throw new IOException("Missing " + name);
		}
		return in;
	}

	static byte[] classBytes(String name) throws ClassNotFoundException {
		try (InputStream in = resource(name.replace('.', '/') + ".class")) {
			return in.readAllBytes();
		} catch (IOException exception) {
			throw new ClassNotFoundException(name, exception);
		}
	}

	/** Defines the game's and the mods' classes itself, from their bytes as Mixin transforms them. */
	private static final class GameClassLoader extends ClassLoader {
		private final IMixinTransformer transformer;

		GameClassLoader(IMixinTransformer transformer) {
			super(ModLoader.class.getClassLoader());
			this.transformer = transformer;
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			if (GAME_AND_MODS.stream().noneMatch(name::startsWith)) {
				return super.loadClass(name, resolve);
			}
			synchronized (this.getClassLoadingLock(name)) {
				Class<?> loaded = this.findLoadedClass(name);
				if (loaded == null) {
					byte[] bytes = this.transformer.transformClassBytes(name, name, classBytes(name));
					loaded = this.defineClass(name, bytes, 0, bytes.length);
				}
				return loaded;
			}
		}
	}
}
