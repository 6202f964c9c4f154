// Stand-in for Minecraft's BlockState: each instance one state of its block.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public record BlockState(Block getBlock) {
    public boolean hasBlockEntity() { return getBlock.blockEntityFactory != null; }
}
