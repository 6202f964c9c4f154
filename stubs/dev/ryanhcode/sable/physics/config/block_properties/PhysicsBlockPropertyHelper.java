// Stand-in for Sable's PhysicsBlockPropertyHelper: every block weighs 1.0, air 0.
package dev.ryanhcode.sable.physics.config.block_properties;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class PhysicsBlockPropertyHelper {
    public static double getMass(BlockGetter level, BlockPos pos, BlockState state) { return state.getBlock() == Blocks.AIR ? 0 : 1; }
}
