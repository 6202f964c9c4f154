/*
 * JUnit tests that drive the mod through ExampleHost. JUnit makes a new instance for each test, so
 * each test loads its own mod container and builds its own server level, a sub-level over section
 * (0,0,0), a client level with the same dimension key and the server level's physics system.
 * Blocks are placed with place and items go in through setItem, whose setChanged call reaches
 * InventoryMassHelper through the mixin. Results are read in two ways: addition asks the mixed-in
 * getMass on demand, and mass reads what the sub-level's tracker has built up.
 */
package dev.sg12.createweighteditems;

import static dev.ryanhcode.sable.physics.config.block_properties.PhysicsBlockPropertyHelper.getMass;
import static dev.sg12.createweighteditems.config.WeightedItemsConfigs.server;
import static host.ExampleHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.api.contraption.storage.item.*;
import com.simibubi.create.content.logistics.vault.ItemVaultBlockEntity;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem;

import java.util.*;

import net.createmod.catnip.config.ui.BaseConfigScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.Test;

class CreateWeightedItemsTest {
    /**
     * Counter that gives each test instance its own level name: test:0, test:1 and so on.
     */
    static int levels;
    ModContainer container = load();
    ServerLevel level = new ServerLevel(new ResourceKey<>(new ResourceLocation("test", "" + levels++)));
    Level client = new Level(level.dimension(), true);
    /**
     * The sub-level registers itself with Sable.HELPER, so blocks placed in the server level
     * inside section (0,0,0), that is x, y and z from 0 to 15, change its tracker; the client
     * level is a different object and never matches it.
     */
    ServerSubLevel subLevel = new ServerSubLevel(level, new SectionPos(0, 0, 0));
    SubLevelPhysicsSystem system = SubLevelPhysicsSystem.get(level);
    BlockPos pos = new BlockPos(1, 1, 1), next = new BlockPos(2, 1, 1);
    Block chest = block("minecraft", ChestBlockEntity::new, (be, side) -> (ChestBlockEntity) be);

    static ChestBlockEntity filled(ChestBlockEntity inventory, int count) {
        inventory.setItem(0, new ItemStack(new Item(), count));
        return inventory;
    }

    static double addition(Level level, BlockPos pos) {
        // The stub getMass gives 1 for any non-air block, so subtracting 1 leaves only what the
        // mixin added; on air the base is 0 and the result would come out 1 too low.
        return getMass(level, pos, level.getBlockState(pos)) - 1;
    }

    double mass() {
        return subLevel.getSelfMassTracker().getMass();
    }

    @Test
    void registersServerConfig() {
        assertSame(server().specification, container.configs.get(ModConfig.Type.SERVER));
    }

    @Test
    void configScreen() {
        Screen modList = new Screen();
        var screen = (BaseConfigScreen) container.getCustomExtension(IConfigScreenFactory.class).createScreen(null, modList);
        // Only the server slot is filled, with a label and the registered spec; the client and
        // common slots stay null.
        assertEquals(Arrays.asList(null, null, "Weighted Item Settings"), screen.buttonLabels);
        assertEquals(Arrays.asList(null, null, server().specification), screen.specs);
        screen.onClose();
        assertSame(modList, Minecraft.getInstance().screen);
    }

    @Test
    void sableMassIncludesItems() {
        ChestBlockEntity inventory = filled(place(client, pos, chest), 64);
        place(client, next, chest);
        // On the client, which has no sub-level, 64 plain items give 0.16 (0.0025 each), and the
        // second chest beside the first does not change that.
        assertEquals(0.16, addition(client, pos), 1e-9);
        filled(place(level, pos, chest), 64);
        // The server copy puts 1 for the block plus the same 0.16 into the tracker.
        assertEquals(1.16, mass(), 1e-9);
        inventory.setItem(1, new ItemStack(new BlockItem(chest), 10));
        // Ten block items add 0.10, that is 0.01 each, four times a plain item's 0.0025.
        assertEquals(0.26, addition(client, pos), 1e-9);
    }

    @Test
    void changeReachesLiveSubLevel() {
        // (16,1,1) lies in section (1,0,0), outside the sub-level, so this chest leaves the
        // tracker alone.
        filled(place(level, new BlockPos(16, 1, 1), chest), 64);
        ChestBlockEntity inventory = filled(place(level, pos, chest), 64);
        assertEquals(1.16, mass(), 1e-9);
        assertEquals(1.16, subLevel.mergedMass, 1e-6);
        // Filling the chest at pos notified the physics system once and woke one point; placing
        // the block goes only through LevelChunk, which notifies nothing.
        assertEquals(List.of(subLevel), system.statsChanged);
        assertEquals(1, system.wokenUpAt.size());
        // Taking the block's 1 off leaves 0.16, so emptying the chest then brings the tracker to
        // zero or just below, a mass that MassTracker.isInvalid reports. The test expects the
        // sub-level to be marked removed and no second stats notification, even after refilling.
        subLevel.getSelfMassTracker().addBlockMass(level, null, pos, -1, null);
        filled(inventory, 0);
        filled(inventory, 64);
        assertTrue(subLevel.isRemoved());
        assertEquals(1, system.statsChanged.size());
    }

    @Test
    void inventorySourcesInOrder() {
        // The vault's capability hands out a separate chest holding 1 item, and the subclass block
        // has no capability provider.
        Block vault = block("create", ItemVaultBlockEntity::new, (be, side) -> filled(new ChestBlockEntity(null, null), 1));
        Block vaultSubclass = block("create", (p, s) -> new ItemVaultBlockEntity(p, s) { }, null);
        for (Block block : List.of(vaultSubclass, chest)) {
            // Mounted storage with one slot of 4 items, registered for the subclass block and the
            // chest but not for the plain vault.
            MountedItemStorageType.REGISTRY.put(block, new MountedItemStorageType<>() {
                public MountedItemStorage mount(Level level, BlockState state, BlockPos pos, BlockEntity be) {
                    return new MountedItemStorage() {
                        public int getSlots() { return 1; }
                        public ItemStack getStackInSlot(int slot) { return new ItemStack(new Item(), 4); }
                    };
                }
            });
        }
        filled(place(level, pos, vault), 100);
        place(level, new BlockPos(1, 2, 1), vault);
        place(level, next, vaultSubclass);
        filled(place(level, new BlockPos(3, 1, 1), chest), 1);
        // The 100 items in the vault's own slots give 0.25 (0.0025 each), not the capability's
        // single item, and the empty vault above at (1,2,1) adds nothing here.
        assertEquals(0.25, addition(level, pos), 1e-9);
        // 0.01 is four items, the contents of the mounted storage.
        assertEquals(0.01, addition(level, next), 1e-9);
        // 0.0025 is the chest's one item, read through its capability rather than the mounted
        // storage's four.
        assertEquals(0.0025, addition(level, new BlockPos(3, 1, 1)), 1e-9);
    }

    @Test
    void addonGroupSharesLiveConfiguredMass() {
        // Every crate's capability returns the crate entity at pos, so all crates share one
        // inventory.
        Block crate = block("addon", ChestBlockEntity::new, (be, side) -> (ChestBlockEntity) level.getBlockEntity(pos));
        server().defaultItemMass.set(1);
        server().inventoryMassDivisor.set(0.5f);
        ChestBlockEntity shared = place(level, pos, crate);
        place(level, next, crate);
        filled(shared, 64);
        // Two crates share one inventory of 64 items at mass 1 per item. Each reports 32, and
        // together they add 64 on top of the two blocks.
        assertEquals(32, addition(level, next), 1e-9);
        assertEquals(2 + 64, mass(), 1e-9);
        place(level, next, Blocks.AIR);
        // Breaking one crate takes off its block, while the full 64 of the inventory stays on the
        // one crate left.
        assertEquals(1 + 64, mass(), 1e-9);
        for (int x = 0; x < 600; x++) {
            place(client, new BlockPos(x, 0, 0), crate);
        }
        // All 600 client crates point at the same inventory, and the one at the origin reports
        // 0.125, which is 64 divided by 512.
        assertEquals(0.125, addition(client, new BlockPos(0, 0, 0)), 1e-9);
    }

    @Test
    void removalTakesMassOff() {
        filled(place(level, pos, chest), 64);
        // Setting an equal state of the same block keeps the block entity and its mass: the chunk
        // adds a difference of zero, and no new stats notification follows.
        level.getChunkAt(pos).setBlockState(pos, new BlockState(chest), false);
        assertEquals(1.16, mass(), 1e-9);
        assertEquals(1, system.statsChanged.size());
        server().defaultItemMass.set(1);
        // Breaking the chest removes both the block's 1 and the item mass recorded for it, which
        // leaves 0.
        place(level, pos, Blocks.AIR);
        assertEquals(0, mass(), 1e-9);
        // notifyInventoryRemoved takes off only the item mass. The block's 1 stays, and afterwards
        // getMass adds nothing for this chest, though its 64 items are still inside.
        InventoryMassHelper.notifyInventoryRemoved(filled(place(level, next, chest), 64));
        assertEquals(1, mass(), 1e-9);
        assertEquals(0, addition(level, next), 1e-9);
    }
}
