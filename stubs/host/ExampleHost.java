// Host part, not a stand-in: the example, doing NeoForge's part and the world's, as the tests do.
package host;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.sg12.createweighteditems.*;

import java.util.function.*;

import net.createmod.catnip.config.ui.BaseConfigScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.items.IItemHandler;

public final class ExampleHost {
    public static ModContainer load() {
        ModContainer container = new ModContainer();
        new CreateWeightedItems(container);
        new CreateWeightedItemsClient(container);
        FMLClientSetupEvent setup = new FMLClientSetupEvent();
        container.getEventBus().post(setup);
        // Runs the enqueued setup work at once, whereas NeoForge runs enqueueWork tasks later on
        // the main thread.
        setup.enqueued.forEach(Runnable::run);
        return container;
    }

    public static Block block(String namespace, BiFunction<BlockPos, BlockState, BlockEntity> entity, BiFunction<BlockEntity, Direction, IItemHandler> handler) {
        Block block = new Block(entity);
        BuiltInRegistries.BLOCK.put(block, new ResourceLocation(namespace, "block"));
        Capabilities.ItemHandler.BLOCK.providers.put(block, handler);
        return block;
    }

    public static <T extends BlockEntity> T place(Level level, BlockPos pos, Block block) {
        level.getChunkAt(pos).setBlockState(pos, block.defaultBlockState(), false);
        return (T) level.getBlockEntity(pos);
    }

    public static void main(String[] args) {
        ModContainer container = load();
        var screen = (BaseConfigScreen) container.getCustomExtension(IConfigScreenFactory.class).createScreen(Minecraft.getInstance(), new Screen());
        Minecraft.getInstance().screen = screen;
        screen.onClose();
        System.out.println("Config screen slots: " + screen.buttonLabels);

        Block chest = block("minecraft", ChestBlockEntity::new, (blockEntity, side) -> (ChestBlockEntity) blockEntity);
        ServerLevel level = new ServerLevel(new ResourceKey<>(new ResourceLocation("minecraft", "overworld")));
        ServerSubLevel subLevel = new ServerSubLevel(level, new SectionPos(0, 0, 0));
        BlockPos pos = new BlockPos(1, 2, 3);
        Consumer<String> print = step -> System.out.printf("Mass after %s: %.2f%n", step, Math.round(subLevel.getSelfMassTracker().getMass() * 100) / 100.0);
        ChestBlockEntity inventory = place(level, pos, chest);
        print.accept("placing a chest");
        inventory.setItem(0, new ItemStack(new Item(), 64));
        print.accept("putting in 64 sticks");
        place(level, pos, Blocks.AIR);
        print.accept("breaking the chest");
    }
}
