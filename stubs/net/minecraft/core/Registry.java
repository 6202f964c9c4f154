// Stand-in for Minecraft's Registry.
package net.minecraft.core;

import java.util.HashMap;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> extends HashMap<T, ResourceLocation> {
    public ResourceLocation getKey(T value) { return get(value); }
}
