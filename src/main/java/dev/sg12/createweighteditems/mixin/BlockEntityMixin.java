/*
 * Hooks the end of BlockEntity's own setChanged, so InventoryMassHelper hears each change that a
 * block entity reports; this is how item edits reach the mass bookkeeping.
 */
package dev.sg12.createweighteditems.mixin;

import dev.sg12.createweighteditems.InventoryMassHelper;

import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BlockEntity.class)
public abstract class BlockEntityMixin {

    @Inject(method = "setChanged()V", at = @At("TAIL"))
    private void createweighteditems$notifyInventoryChanged(CallbackInfo ci) {
        // The cast goes through Object because the mixin class is not a BlockEntity at compile
        // time; at run time this is the patched block entity.
        InventoryMassHelper.notifyInventoryChanged((BlockEntity) (Object) this);
    }
}
