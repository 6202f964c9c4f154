/*
 * Adds the mass of items held in block inventories to the physics mass of the Sable sub-level that
 * contains the block. getInventoryMassAddition computes mass on demand, and LAST_KNOWN_ADDITIONS
 * keeps a baseline per dimension and position so that later change notices push only the
 * difference into the sub-level's mass tracker. Removal has two phases: removeKnownInventoryMass
 * subtracts the remembered amount and flags the position in REMOVING_INVENTORIES, so lookups there
 * read zero until finishInventoryRemoval clears the flag. For blocks outside the minecraft and
 * create namespaces that touch the same block holding an inventory, each member's reading is
 * divided by the size of its connected group.
 */
package dev.sg12.createweighteditems;

import com.simibubi.create.api.contraption.storage.item.MountedItemStorageType;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.physics.config.block_properties.PhysicsBlockPropertyHelper;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem;
import dev.sg12.createweighteditems.config.WeightedItemsConfigs;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

public final class InventoryMassHelper {
    /**
     * The flood fill stops dequeuing once this many positions are visited. The last expansion can
     * still add up to six more.
     */
    private static final int MAX_CONNECTED_STORAGE_BLOCKS = 512;
    // Set while asking for the mass of a stored block item, so that lookup does not count inventories again
    private static final ThreadLocal<Boolean> IGNORE_INVENTORY_ADDITION = ThreadLocal.withInitial(() -> false);
    /**
     * Mass last applied to the physics tracker for each position, used as the baseline that
     * updateInventoryMassAt diffs against.
     */
    private static final Map<MassKey, Double> LAST_KNOWN_ADDITIONS = new ConcurrentHashMap<>();
    /**
     * Positions whose remembered mass has already been subtracted. Only the keys matter; the value
     * stored is always true.
     */
    private static final Map<MassKey, Boolean> REMOVING_INVENTORIES = new ConcurrentHashMap<>();

    private InventoryMassHelper() {
    }

    /**
     * On the server, putIfAbsent records only the first reading as the baseline, so a repeated
     * lookup never overwrites what updateInventoryMassAt last applied. Client levels get the value
     * but keep no record.
     */
    public static double getInventoryMassAddition(BlockGetter level, BlockPos pos) {
        double addition = computeInventoryMassAddition(level, pos);
        if (level instanceof Level realLevel && !realLevel.isClientSide()) {
            LAST_KNOWN_ADDITIONS.putIfAbsent(MassKey.of(realLevel, pos), addition);
        }
        return addition;
    }

    /**
     * Sums stack mass times count over every slot, then divides by the configured divisor and the
     * group size. Example: 64 non-block items at a default mass of 1.0 with divisor 4 give 64 / 4
     * / 1 = 16 in a lone block, or 4 per block if the same handler serves a group of 4.
     */
    private static double computeInventoryMassAddition(BlockGetter level, BlockPos pos) {
        if (IGNORE_INVENTORY_ADDITION.get()) {
            return 0.0;
        }
        if (level instanceof Level realLevel) {
            // Once removal has begun, this reports zero so that a re-query cannot add back mass
            // that removeKnownInventoryMass just subtracted.
            if (REMOVING_INVENTORIES.containsKey(MassKey.of(realLevel, pos))) {
                return 0.0;
            }
            IItemHandler handler = getInventoryHandler(realLevel, pos);
            if (handler == null) {
                return 0.0;
            }

            double storedMass = 0.0;
            for (int slot = 0; slot < handler.getSlots(); slot++) {
                ItemStack stack = handler.getStackInSlot(slot);
                if (!stack.isEmpty()) {
                    storedMass += getSingleItemMass(realLevel, pos, stack) * stack.getCount();
                }
            }
            // Neither divisor can be zero: the configured divisor is clamped to at least 1, and
            // the group always contains its origin.
            return (storedMass / inventoryMassDivisor()) / getConnectedStorageShare(realLevel, pos);
        }
        // A BlockGetter that is not a Level has no capability lookup, so it adds nothing.
        return 0.0;
    }

    /**
     * Block entities on the client, or ones already removed, are ignored. For grouped addon
     * storage every member is recomputed, because each member's reading depends on the group as
     * well as its own slots.
     */
    public static void notifyInventoryChanged(BlockEntity blockEntity) {
        if (!(blockEntity.getLevel() instanceof ServerLevel level) || blockEntity.isRemoved()) {
            return;
        }
        if (shouldShareAcrossConnectedAddonStorage(level, blockEntity.getBlockPos())) {
            for (BlockPos connectedPos : getConnectedStoragePositions(level, blockEntity.getBlockPos())) {
                updateInventoryMassAt(level, connectedPos);
            }
            return;
        }
        updateInventoryMassAt(level, blockEntity.getBlockPos());
    }

    /**
     * A position with no baseline counts from 0, so its whole reading is added. The baseline is
     * stored before the small-delta check, so the next call diffs against the current value either
     * way. Example: a baseline of 10 and a new reading of 14 push +4.
     */
    private static void updateInventoryMassAt(ServerLevel level, BlockPos pos) {
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity == null || blockEntity.isRemoved()) {
            return;
        }

        BlockState state = blockEntity.getBlockState();
        MassKey key = MassKey.of(level, pos);
        double oldAddition = LAST_KNOWN_ADDITIONS.getOrDefault(key, 0.0);
        double newAddition = computeInventoryMassAddition(level, pos);
        double delta = newAddition - oldAddition;
        LAST_KNOWN_ADDITIONS.put(key, newAddition);

        // Differences below 1e-9 skip the tracker update and the physics wake-up.
        if (Math.abs(delta) < 1.0e-9) {
            return;
        }

        applyMassDelta(level, pos, state, delta);
    }

    /**
     * The origin is always part of the visited set. If it has no block entity,
     * updateInventoryMassAt simply returns for it.
     */
    public static void notifyConnectedInventoriesChanged(ServerLevel level, BlockPos pos) {
        for (BlockPos connectedPos : getConnectedStoragePositions(level, pos)) {
            updateInventoryMassAt(level, connectedPos);
        }
    }

    /**
     * Refreshes pos itself, then the group reachable from each of its six neighbours, so every
     * adjacent group recomputes its share against the current layout.
     */
    public static void notifyNeighboringStorageGroupsChanged(ServerLevel level, BlockPos pos) {
        updateInventoryMassAt(level, pos);
        for (Direction direction : Direction.values()) {
            notifyConnectedInventoriesChanged(level, pos.relative(direction));
        }
    }

    public static void notifyInventoryRemoved(BlockEntity blockEntity) {
        if (!(blockEntity.getLevel() instanceof ServerLevel level)) {
            return;
        }
        removeKnownInventoryMass(level, blockEntity.getBlockPos(), blockEntity.getBlockState());
    }

    /**
     * The position is flagged before the baseline is taken out, so any lookup during the
     * subtraction reads zero. With no baseline there is nothing to undo, and the flag is cleared
     * at once; otherwise the flag stays until finishInventoryRemoval runs. Example: a remembered
     * 16 is applied as -16 using the old state.
     */
    public static void removeKnownInventoryMass(ServerLevel level, BlockPos pos, BlockState oldState) {
        MassKey key = MassKey.of(level, pos);
        REMOVING_INVENTORIES.put(key, true);
        Double rememberedAddition = LAST_KNOWN_ADDITIONS.remove(key);
        if (rememberedAddition == null) {
            REMOVING_INVENTORIES.remove(key);
            return;
        }

        if (Math.abs(rememberedAddition) < 1.0e-9) {
            return;
        }

        applyMassDelta(level, pos, oldState, -rememberedAddition);
    }

    /**
     * Clears the removal flag so the position reports its inventory mass again.
     */
    public static void finishInventoryRemoval(ServerLevel level, BlockPos pos) {
        REMOVING_INVENTORIES.remove(MassKey.of(level, pos));
    }

    /**
     * The sub-level is found from the chunk section of pos. Outside a live server sub-level the
     * delta is not applied, though the baseline has already been updated.
     */
    private static void applyMassDelta(ServerLevel level, BlockPos pos, BlockState state, double delta) {
        SubLevel subLevel = Sable.HELPER.getContaining(level, SectionPos.of(pos));
        if (!(subLevel instanceof ServerSubLevel serverSubLevel) || serverSubLevel.isRemoved()) {
            return;
        }

        serverSubLevel.getSelfMassTracker().addBlockMass(level, state, pos, delta, null);
        // If the tracker reports itself invalid after the change, the whole sub-level is marked
        // removed instead of having its physics refreshed.
        if (serverSubLevel.getSelfMassTracker().isInvalid()) {
            serverSubLevel.markRemoved();
            return;
        }

        // The merged mass data is updated at the current partial tick before the pipeline is told
        // that stats changed, so the pipeline sees the new values. Objects at pos are then woken.
        SubLevelPhysicsSystem system = SubLevelPhysicsSystem.get(level);
        if (system != null) {
            serverSubLevel.updateMergedMassData((float) system.getPartialPhysicsTick());
            system.getPipeline().onStatsChanged(serverSubLevel);
            system.wakeUpObjectsAt(pos.getX(), pos.getY(), pos.getZ());
        }
    }

    /**
     * Lookup order: a Create item vault's per-block inventory, then the side-less item-handler
     * capability, then Create's mounted-storage type for the block. The first non-null result
     * wins; null means no countable inventory.
     */
    private static IItemHandler getInventoryHandler(Level level, BlockPos pos) {
        BlockEntity blockEntity = level.getBlockEntity(pos);
        IItemHandler vaultBlockInventory = getCreateVaultBlockInventory(blockEntity);
        if (vaultBlockInventory != null) {
            return vaultBlockInventory;
        }

        IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
        if (handler != null) {
            return handler;
        }

        return getCreateMountedStorageHandler(level, pos, blockEntity);
    }

    // Looks up the single vault block's own inventory by reflection
    private static IItemHandler getCreateVaultBlockInventory(BlockEntity blockEntity) {
        // Only an exact class-name match qualifies, so subclasses are skipped. Any reflection
        // failure, or a result that is not an item handler, reads as no inventory.
        if (blockEntity == null || !blockEntity.getClass().getName().equals("com.simibubi.create.content.logistics.vault.ItemVaultBlockEntity")) {
            return null;
        }

        try {
            Object inventory = blockEntity.getClass().getMethod("getInventoryOfBlock").invoke(blockEntity);
            return inventory instanceof IItemHandler handler ? handler : null;
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * Builds a mounted-storage view from Create's registry entry for the block. Anything thrown,
     * errors included, reads as no inventory.
     */
    private static IItemHandler getCreateMountedStorageHandler(Level level, BlockPos pos, BlockEntity blockEntity) {
        try {
            BlockState state = level.getBlockState(pos);
            MountedItemStorageType<?> type = MountedItemStorageType.REGISTRY.get(state.getBlock());
            if (type == null) {
                return null;
            }
            return type.mount(level, state, pos, blockEntity);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Group size for shareable addon storage, otherwise 1. It is never 0, because the origin is
     * always counted.
     */
    private static int getConnectedStorageShare(Level level, BlockPos pos) {
        return shouldShareAcrossConnectedAddonStorage(level, pos) ? getConnectedStoragePositions(level, pos).size() : 1;
    }

    /**
     * True only when the block is outside the minecraft and create namespaces, has an inventory
     * itself, and at least one of its six neighbours is the same block with an inventory. Example:
     * two adjacent modded containers qualify; a lone one does not, and neither do two vanilla
     * chests.
     */
    private static boolean shouldShareAcrossConnectedAddonStorage(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        if ("minecraft".equals(blockId.getNamespace()) || "create".equals(blockId.getNamespace())) {
            return false;
        }
        if (getInventoryHandler(level, pos) == null) {
            return false;
        }

        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.relative(direction);
            if (level.getBlockState(neighborPos).getBlock() != state.getBlock()) {
                continue;
            }
            if (getInventoryHandler(level, neighborPos) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Breadth-first flood fill over face-adjacent positions that hold the same block as the origin
     * and have an inventory handler. The origin is included even when it has no handler.
     */
    private static Set<BlockPos> getConnectedStoragePositions(Level level, BlockPos origin) {
        Set<BlockPos> visited = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        BlockState originState = level.getBlockState(origin);

        visited.add(origin.immutable());
        queue.add(origin.immutable());

        // Example: in a 600-block group the loop stops taking new positions once 512 or more are
        // visited, so the share stops close to that size.
        while (!queue.isEmpty() && visited.size() < MAX_CONNECTED_STORAGE_BLOCKS) {
            BlockPos current = queue.removeFirst();
            for (Direction direction : Direction.values()) {
                BlockPos next = current.relative(direction);
                if (visited.contains(next) || level.getBlockState(next).getBlock() != originState.getBlock()) {
                    continue;
                }
                if (getInventoryHandler(level, next) == null) {
                    continue;
                }
                BlockPos immutableNext = next.immutable();
                visited.add(immutableNext);
                queue.add(immutableNext);
            }
        }

        return visited;
    }

    /**
     * Block items weigh whatever the physics block properties give for the block's default state
     * at the inventory's position. Other items use the configured default mass each. The flag is
     * reset in finally, so an exception cannot leave inventory mass switched off on this thread.
     */
    private static double getSingleItemMass(Level level, BlockPos inventoryPos, ItemStack stack) {
        if (stack.getItem() instanceof BlockItem blockItem) {
            IGNORE_INVENTORY_ADDITION.set(true);
            try {
                return PhysicsBlockPropertyHelper.getMass(level, inventoryPos, blockItem.getBlock().defaultBlockState());
            } finally {
                IGNORE_INVENTORY_ADDITION.set(false);
            }
        }
        return defaultItemMass();
    }

    private static double defaultItemMass() {
        return WeightedItemsConfigs.server().defaultItemMass.getF();
    }

    /**
     * Clamped to at least 1, so a zero or negative setting cannot divide by zero or flip the sign.
     */
    private static double inventoryMassDivisor() {
        return Math.max(1.0, WeightedItemsConfigs.server().inventoryMassDivisor.getF());
    }

    /**
     * Keyed by dimension and packed position, so equal coordinates in different dimensions stay
     * separate and no key holds a Level object.
     */
    private record MassKey(ResourceKey<Level> dimension, long pos) {
        private static MassKey of(Level level, BlockPos pos) {
            return new MassKey(level.dimension(), pos.asLong());
        }
    }
}
