/*
 * Server config with two float settings that decide how much stored items add to an inventory
 * block's mass, registered under the name "server".
 */
package dev.sg12.createweighteditems.config;

import net.createmod.catnip.config.ConfigBase;

public class WeightedItemsServerConfig extends ConfigBase {

    /**
     * Default 0.25 with a lower bound of 0, so items can be massless but never negative; for
     * example, 400 items at 0.25 give 100.
     */
    public final ConfigFloat defaultItemMass = f(
            0.25F,
            0.0F,
            "defaultItemMass",
            "Mass assigned to each non-block item when Sable does not define a weight for it.",
            "The value is counted per item before the inventory mass divisor is applied."
    );

    /**
     * The lower bound of 1.0 keeps the divisor from reaching zero; the 100 summed mass from 400
     * items at 100 adds 1.0.
     */
    public final ConfigFloat inventoryMassDivisor = f(
            100.0F,
            1.0F,
            "inventoryMassDivisor",
            "Divides the total mass of all stored items before adding it to the inventory block.",
            "Lower values make filled inventories heavier. For example, 50 doubles the added mass compared to 100."
    );

    @Override
    public String getName() {
        return "server";
    }
}
