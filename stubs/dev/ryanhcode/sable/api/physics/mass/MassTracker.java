// Stand-in for Sable's MassTracker.
package dev.ryanhcode.sable.api.physics.mass;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class MassTracker {
    private double mass;

    public void addBlockMass(BlockGetter level, BlockState state, BlockPos pos, double blockMass, Vec3 blockInertia) { mass += blockMass; }
    public boolean isInvalid() { return !(mass > 0 && Double.isFinite(mass)); }
    public double getMass() { return mass; }
}
