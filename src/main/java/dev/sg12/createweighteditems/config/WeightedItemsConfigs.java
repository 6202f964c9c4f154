/*
 * Keeps the mod's server config in a static field. register builds a WeightedItemsServerConfig,
 * gives it a new ModConfigSpec and registers that spec with the container as a SERVER config.
 * server() returns null until register runs, and each later register call replaces the instance.
 */
package dev.sg12.createweighteditems.config;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class WeightedItemsConfigs {
    private static WeightedItemsServerConfig server;

    private WeightedItemsConfigs() {
    }

    public static WeightedItemsServerConfig server() {
        return server;
    }

    public static void register(ModLoadingContext context, ModContainer container) {
        server = new WeightedItemsServerConfig();
        server.specification = new ModConfigSpec();
        container.registerConfig(ModConfig.Type.SERVER, server.specification);
    }
}
