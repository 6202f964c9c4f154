// Stand-in for Sable's ServerSubLevel.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.api.physics.mass.MassTracker;

import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;

public class ServerSubLevel extends SubLevel {
    private final MassTracker selfMassTracker = new MassTracker();
    public double mergedMass;

    public ServerSubLevel(ServerLevel level, SectionPos section) { super(level, section); }
    public MassTracker getSelfMassTracker() { return selfMassTracker; }
    public void updateMergedMassData(float partialTick) { mergedMass = selfMassTracker.getMass(); }
}
