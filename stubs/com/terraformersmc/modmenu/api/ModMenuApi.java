// Stand-in for the mod-list mod's API: what a "modmenu" entrypoint offers.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
	default ConfigScreenFactory<?> getModConfigScreenFactory() {
		return parent -> null;
	}
}
