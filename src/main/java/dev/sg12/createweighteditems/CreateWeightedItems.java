/*
 * Mod entry point loaded on both client and server. Its constructor registers the mod's
 * configuration through WeightedItemsConfigs and logs that startup is done.
 */
package dev.sg12.createweighteditems;

import dev.sg12.createweighteditems.config.WeightedItemsConfigs;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(CreateWeightedItems.MOD_ID)
public final class CreateWeightedItems {
    /**
     * Shared id; the client entry point also uses it to key the config screen.
     */
    public static final String MOD_ID = "create_weighted_items";
    public static final Logger LOGGER = LoggerFactory.getLogger("Create Weighted Items");

    public CreateWeightedItems(ModContainer modContainer) {
        WeightedItemsConfigs.register(ModLoadingContext.get(), modContainer);
        LOGGER.info("Create: Weighted Items initialized");
    }
}
