/*
 * Gives Mod Menu a factory that builds LuxLunaeConfigScreen from the screen it passes in, which
 * becomes the parent.
 */
package com.zallavex.moonlitambient.compat;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class LuxLunaeModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return LuxLunaeConfigScreen::new;
    }
}
