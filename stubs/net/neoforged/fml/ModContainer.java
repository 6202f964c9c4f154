// Stand-in for FML's ModContainer.
package net.neoforged.fml;

import java.util.*;
import java.util.function.Supplier;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final IEventBus eventBus = BusBuilder.builder().build();
    private final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();
    public final Map<ModConfig.Type, ModConfigSpec> configs = new HashMap<>();

    public IEventBus getEventBus() { return eventBus; }
    public <T> void registerExtensionPoint(Class<T> point, Supplier<? extends T> extension) { extensionPoints.put(point, extension); }
    /**
     * Returns the value itself, not NeoForge's Optional, and an unregistered point throws.
     */
    public <T> T getCustomExtension(Class<T> point) { return point.cast(extensionPoints.get(point).get()); }
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) { configs.put(type, spec); }
}
