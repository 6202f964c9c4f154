/*
 * Client-only entry point that adds the mod's config screen. The constructor hooks a client setup
 * listener onto the mod's own event bus and registers a factory that opens a BaseConfigScreen for
 * this mod id. During client setup, the default action for that screen is replaced so that its one
 * labelled button points at the server config specification from WeightedItemsConfigs.
 */
package dev.sg12.createweighteditems;

import dev.sg12.createweighteditems.config.WeightedItemsConfigs;

import java.util.function.Supplier;

import net.createmod.catnip.config.ui.BaseConfigScreen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = CreateWeightedItems.MOD_ID, dist = Dist.CLIENT)
public final class CreateWeightedItemsClient {
    public CreateWeightedItemsClient(ModContainer container) {
        IEventBus eventBus = container.getEventBus();
        eventBus.addListener(this::onClientSetup);

        // The extension point takes a Supplier of factories. Each factory call builds a new screen
        // whose parent is the screen it was opened from.
        Supplier<IConfigScreenFactory> configScreen = () ->
                (minecraft, previousScreen) ->
                        new BaseConfigScreen(previousScreen, CreateWeightedItems.MOD_ID);

        container.registerExtensionPoint(IConfigScreenFactory.class, configScreen);
    }

    private void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the change as queued work instead of inside the setup event itself.
        // Null is passed for the first two labels and specs, so only the third slot is given the
        // server spec and its label.
        event.enqueueWork(() -> BaseConfigScreen.setDefaultActionFor(
                CreateWeightedItems.MOD_ID,
                base -> base
                        .withButtonLabels(null, null, "Weighted Item Settings")
                        .withSpecs(null, null, WeightedItemsConfigs.server().specification)
        ));
    }
}
