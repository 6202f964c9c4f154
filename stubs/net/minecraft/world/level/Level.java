// Stand-in for Minecraft's Level, of one chunk.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.capabilities.BlockCapability;

public class Level implements BlockGetter {
    private final ResourceKey<Level> dimension;
    private final boolean isClientSide;
    private final LevelChunk chunk = new LevelChunk(this);

    public Level(ResourceKey<Level> dimension, boolean isClientSide) { this.dimension = dimension; this.isClientSide = isClientSide; }
    public boolean isClientSide() { return isClientSide; }
    public ResourceKey<Level> dimension() { return dimension; }
    public LevelChunk getChunkAt(BlockPos pos) { return chunk; }
    public BlockState getBlockState(BlockPos pos) { return chunk.getBlockState(pos); }
    public BlockEntity getBlockEntity(BlockPos pos) { return chunk.getBlockEntity(pos); }

    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        BlockEntity blockEntity = getBlockEntity(pos);
        var provider = capability.providers.get(getBlockState(pos).getBlock());
        // Gives null for a block with no block entity, whereas NeoForge also asks the providers
        // registered for blocks without one.
        return blockEntity == null || provider == null ? null : provider.apply(blockEntity, context);
    }
}
