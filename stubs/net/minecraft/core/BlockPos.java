// Stand-in for Minecraft's BlockPos.
package net.minecraft.core;

public record BlockPos(int getX, int getY, int getZ) {
    public BlockPos relative(Direction d) { return new BlockPos(getX + d.stepX, getY + d.stepY, getZ + d.stepZ); }
    public BlockPos immutable() { return this; }
    public long asLong() { return ((long) getX & 0x3FFFFFF) << 38 | ((long) getZ & 0x3FFFFFF) << 12 | (getY & 0xFFF); }
}
