/*
 * Adds the mass of the items stored at a block, as InventoryMassHelper works it out for that level
 * and position, to each value that Sable's PhysicsBlockPropertyHelper.getMass returns.
 */
package dev.sg12.createweighteditems.mixin;

import dev.ryanhcode.sable.physics.config.block_properties.PhysicsBlockPropertyHelper;
import dev.sg12.createweighteditems.InventoryMassHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PhysicsBlockPropertyHelper.class)
public abstract class PhysicsBlockPropertyHelperMixin {

    @Inject(method = "getMass", at = @At("RETURN"), cancellable = true)
    private static void createweighteditems$addInventoryMass(
            BlockGetter level,
            BlockPos pos,
            BlockState state,
            CallbackInfoReturnable<Double> cir
    ) {
        // RETURN with cancellable set lets the injector replace the result. In the tests a chest's
        // base mass of 1 comes back as 1.16 with 64 plain items inside, and the test's addition
        // subtracts that base again to read only the item part.
        cir.setReturnValue(cir.getReturnValue() + InventoryMassHelper.getInventoryMassAddition(level, pos));
    }
}
