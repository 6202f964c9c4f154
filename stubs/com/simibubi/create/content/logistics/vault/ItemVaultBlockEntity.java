// Stand-in for Create's ItemVaultBlockEntity: its slots are its block's inventory.
package com.simibubi.create.content.logistics.vault;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * This is a three-slot chest, unlike Create's item vault, which is a multiblock.
 */
public class ItemVaultBlockEntity extends ChestBlockEntity {
    public ItemVaultBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
    public IItemHandler getInventoryOfBlock() { return this; }
}
