// Stand-in for Minecraft's LevelChunk, also tracking block masses in sub-levels as Sable does.
package net.minecraft.world.level.chunk;

import static dev.ryanhcode.sable.physics.config.block_properties.PhysicsBlockPropertyHelper.getMass;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk {
    private final Level level;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public LevelChunk(Level level) { this.level = level; }
    public Level getLevel() { return level; }
    public BlockState getBlockState(BlockPos pos) { return states.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        BlockState oldState = getBlockState(pos);
        var subLevel = Sable.HELPER.getContaining(level, SectionPos.of(pos)) instanceof ServerSubLevel s ? s : null;
        double oldMass = subLevel == null ? 0 : getMass(level, pos, oldState);
        states.put(pos, state);
        if (subLevel != null) {
            subLevel.getSelfMassTracker().addBlockMass(level, state, pos, getMass(level, pos, state) - oldMass, null);
        }
        if (oldState.hasBlockEntity() && (oldState.getBlock() != state.getBlock() || !state.hasBlockEntity())) {
            blockEntities.remove(pos).setRemoved();
        }
        if (state.hasBlockEntity()) {
            blockEntities.computeIfAbsent(pos, key -> state.getBlock().blockEntityFactory.apply(key, state)).setLevel(level);
        }
        // Returns the old state even when the state is unchanged, whereas Minecraft's version
        // returns null in that case.
        return oldState;
    }
}
