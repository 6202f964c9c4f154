// Stand-in for Sable's SubLevel: one section of a level, known to Sable once made.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.Sable;

import net.minecraft.core.SectionPos;
import net.minecraft.world.level.Level;

public class SubLevel {
    private final Level level;
    private final SectionPos section;
    private boolean removed;

    public SubLevel(Level level, SectionPos section) { this.level = level; this.section = section; Sable.HELPER.subLevels.add(this); }

    public boolean holds(Level level, SectionPos section) { return this.level == level && this.section.equals(section); }
    public boolean isRemoved() { return removed; }
    public void markRemoved() { removed = true; }
}
