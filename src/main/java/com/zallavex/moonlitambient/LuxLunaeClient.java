/*
 * Client entry point that loads the config through LuxLunaeConfig.load at client start-up, then
 * logs one start-up message.
 */
package com.zallavex.moonlitambient;

import net.fabricmc.api.ClientModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LuxLunaeClient implements ClientModInitializer {
	public static final Logger LOGGER = LoggerFactory.getLogger("Lux Lunae");

	@Override
	public void onInitializeClient() {
		LuxLunaeConfig.load();
		LOGGER.info("Lux Lunae loaded. Lunar lightmap adjustment is enabled.");
	}
}
