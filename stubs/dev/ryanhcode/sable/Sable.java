// Stand-in for Sable's entry point.
package dev.ryanhcode.sable;

import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.SectionPos;
import net.minecraft.world.level.Level;

public final class Sable {
    public static final Sable HELPER = new Sable();

    public final List<SubLevel> subLevels = new ArrayList<>();

    public SubLevel getContaining(Level level, SectionPos section) {
        return subLevels.stream().filter(subLevel -> subLevel.holds(level, section)).findFirst().orElse(null);
    }
}
