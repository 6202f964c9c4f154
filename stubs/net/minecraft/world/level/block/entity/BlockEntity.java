// Stand-in for Minecraft's BlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockPos pos;
    private final BlockState state;
    private Level level;
    private boolean removed;

    public BlockEntity(BlockPos pos, BlockState state) { this.pos = pos; this.state = state; }
    public Level getLevel() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public boolean isRemoved() { return removed; }
    public void setRemoved() { removed = true; }
    public BlockPos getBlockPos() { return pos; }
    public BlockState getBlockState() { return state; }
    /**
     * Does nothing here, whereas Minecraft's version marks the chunk as changed and updates
     * comparator output.
     */
    public void setChanged() { }
}
