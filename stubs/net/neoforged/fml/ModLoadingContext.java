// Stand-in for FML's ModLoadingContext.
package net.neoforged.fml;

public class ModLoadingContext {
    public static ModLoadingContext get() { return new ModLoadingContext(); }
}
