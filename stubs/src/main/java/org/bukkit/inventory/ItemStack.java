// Bukkit server API stand-in.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {

    private final String type;

    /**
     * Unlike this stub, Bukkit's ItemStack has no String constructor.
     */
    public ItemStack(String type) {
        this.type = type;
    }

    public ItemStack(Material type) {
        this(type.name());
    }

    public ItemStack(ItemStack stack) {
        this(stack.type);
    }

    @Override
    public String toString() {
        return type;
    }
}
