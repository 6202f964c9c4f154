// Stand-in for Sable's SubLevelPhysicsSystem, also its own pipeline.
package dev.ryanhcode.sable.sublevel.system;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.*;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public class SubLevelPhysicsSystem {
    private static final Map<ServerLevel, SubLevelPhysicsSystem> SYSTEMS = new HashMap<>();
    public final List<ServerSubLevel> statsChanged = new ArrayList<>();
    public final List<Vec3> wokenUpAt = new ArrayList<>();

    public static SubLevelPhysicsSystem get(ServerLevel level) { return SYSTEMS.computeIfAbsent(level, key -> new SubLevelPhysicsSystem()); }
    public double getPartialPhysicsTick() { return 0; }
    public SubLevelPhysicsSystem getPipeline() { return this; }
    public void onStatsChanged(ServerSubLevel subLevel) { statsChanged.add(subLevel); }
    public void wakeUpObjectsAt(double x, double y, double z) { wokenUpAt.add(new Vec3(x, y, z)); }
}
