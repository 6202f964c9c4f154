// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public final BiFunction<BlockPos, BlockState, BlockEntity> blockEntityFactory;
    /**
     * This stub gives a block a single state, whereas Minecraft makes one state for each
     * combination of the block's property values.
     */
    private final BlockState defaultState = new BlockState(this);

    public Block(BiFunction<BlockPos, BlockState, BlockEntity> blockEntityFactory) { this.blockEntityFactory = blockEntityFactory; }
    public BlockState defaultBlockState() { return defaultState; }
}
