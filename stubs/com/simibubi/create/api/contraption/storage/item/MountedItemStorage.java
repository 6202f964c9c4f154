// Stand-in for Create's MountedItemStorage.
package com.simibubi.create.api.contraption.storage.item;

import net.neoforged.neoforge.items.IItemHandler;

public abstract class MountedItemStorage implements IItemHandler {
}
