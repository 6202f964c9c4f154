// Stand-in for Catnip's ConfigBase.
package net.createmod.catnip.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public abstract class ConfigBase {
    public ModConfigSpec specification;

    public abstract String getName();

    /**
     * Ignores min, name and the comments here, whereas Catnip's version builds a bounded entry in
     * the spec.
     */
    protected ConfigFloat f(float current, float min, String name, String... comment) { return new ConfigFloat(current); }

    public class ConfigFloat {
        private float value;

        ConfigFloat(float value) { this.value = value; }
        public float getF() { return value; }
        public void set(float value) { this.value = value; }
    }
}
