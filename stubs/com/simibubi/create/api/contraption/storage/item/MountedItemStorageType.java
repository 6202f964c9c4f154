// Stand-in for Create's MountedItemStorageType.
package com.simibubi.create.api.contraption.storage.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class MountedItemStorageType<T extends MountedItemStorage> {
    public static final Map<Block, MountedItemStorageType<?>> REGISTRY = new HashMap<>();

    public abstract T mount(Level level, BlockState state, BlockPos pos, BlockEntity blockEntity);
}
