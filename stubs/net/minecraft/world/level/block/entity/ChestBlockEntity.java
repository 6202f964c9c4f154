// Stand-in for Minecraft's chest (of three slots), an item handler as NeoForge exposes it.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;

public class ChestBlockEntity extends BlockEntity implements IItemHandler {
    private final ItemStack[] items = {ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY};

    public ChestBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
    public int getSlots() { return items.length; }
    public ItemStack getStackInSlot(int slot) { return items[slot]; }
    /**
     * Keeps counts above 64 here, whereas Minecraft's chest trims a stack to its limit.
     */
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; setChanged(); }
}
