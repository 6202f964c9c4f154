// Stand-in for Catnip's BaseConfigScreen.
package net.createmod.catnip.config.ui;

import java.util.*;
import java.util.function.UnaryOperator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.neoforge.common.ModConfigSpec;

public class BaseConfigScreen extends Screen {
    private static final Map<String, UnaryOperator<BaseConfigScreen>> DEFAULT_ACTIONS = new HashMap<>();
    private final Screen parent;
    public List<String> buttonLabels;
    public List<ModConfigSpec> specs;

    public BaseConfigScreen(Screen parent, String modID) {
        this.parent = parent;
        DEFAULT_ACTIONS.getOrDefault(modID, UnaryOperator.identity()).apply(this);
    }

    public static void setDefaultActionFor(String modID, UnaryOperator<BaseConfigScreen> action) { DEFAULT_ACTIONS.put(modID, action); }

    public BaseConfigScreen withButtonLabels(String client, String common, String server) { buttonLabels = Arrays.asList(client, common, server); return this; }
    public BaseConfigScreen withSpecs(ModConfigSpec client, ModConfigSpec common, ModConfigSpec server) { specs = Arrays.asList(client, common, server); return this; }

    public void onClose() { Minecraft.getInstance().screen = parent; }
}
