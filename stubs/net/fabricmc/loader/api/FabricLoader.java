// Stand-in for the mod loader's API: the loader and the game's config folder.
package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.fabricmc.loader.stub.ModLoader;

public interface FabricLoader {
	static FabricLoader getInstance() {
		return ModLoader.INSTANCE;
	}

	/**
	 * The real interface offers far more than the config dir.
	 */
	Path getConfigDir();
}
