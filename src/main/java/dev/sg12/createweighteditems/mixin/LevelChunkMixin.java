/*
 * Hooks chunk block writes on the server to keep inventory mass in step with block changes. At the
 * start of a write, the old block and its block entity are still in the chunk. If that block is
 * being replaced by a different block, or by one without a block entity, InventoryMassHelper
 * removes its known inventory mass. After the write, the helper finishes the removal and tells
 * neighboring storage groups that something changed.
 */
package dev.sg12.createweighteditems.mixin;

import dev.sg12.createweighteditems.InventoryMassHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LevelChunk.class)
public abstract class LevelChunkMixin {

    @Inject(method = "setBlockState", at = @At("HEAD"))
    private void createweighteditems$removeInventoryMassBeforeBlockReplacement(
            BlockPos pos,
            BlockState newState,
            boolean isMoving,
            CallbackInfoReturnable<BlockState> cir
    ) {
        LevelChunk chunk = (LevelChunk) (Object) this;
        // Client-side chunks are skipped; the binding gives the ServerLevel the helper calls need.
        if (!(chunk.getLevel() instanceof ServerLevel level)) {
            return;
        }

        // Read before the write lands, so this is still the block being replaced.
        BlockState oldState = chunk.getBlockState(pos);
        if (!oldState.hasBlockEntity()) {
            return;
        }

        // The same block keeping a block entity, such as a change of only a state property, keeps
        // its inventory, so no mass is removed.
        if (newState.hasBlockEntity() && newState.getBlock() == oldState.getBlock()) {
            return;
        }

        BlockEntity blockEntity = chunk.getBlockEntity(pos);
        if (blockEntity != null) {
            InventoryMassHelper.removeKnownInventoryMass(level, pos, oldState);
        }
    }

    @Inject(method = "setBlockState", at = @At("TAIL"))
    private void createweighteditems$finishInventoryMassRemoval(
            BlockPos pos,
            BlockState newState,
            boolean isMoving,
            CallbackInfoReturnable<BlockState> cir
    ) {
        LevelChunk chunk = (LevelChunk) (Object) this;
        // Unlike the head hook, this applies no block or block-entity checks, so it runs for any
        // server-side write that reaches the end.
        if (chunk.getLevel() instanceof ServerLevel level) {
            InventoryMassHelper.finishInventoryRemoval(level, pos);
            InventoryMassHelper.notifyNeighboringStorageGroupsChanged(level, pos);
        }
    }
}
