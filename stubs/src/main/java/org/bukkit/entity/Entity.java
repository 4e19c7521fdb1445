// Bukkit server API stand-in.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.entity.EntityDamageEvent;

public class Entity {

    private final EntityType type;
    private final Location location;
    private String customName;
    private boolean customNameVisible, glowing;
    private EntityDamageEvent lastDamageCause;

    public Entity(EntityType type, World world) {
        this.type = type;
        // The stub Location holds only the world, with no coordinates as Bukkit's has.
        location = new Location(world);
    }

    public EntityType getType() {
        return type;
    }

    public Location getLocation() {
        return location;
    }

    public void setCustomName(String name) {
        customName = name;
    }

    public void setCustomNameVisible(boolean flag) {
        customNameVisible = flag;
    }

    public void setGlowing(boolean flag) {
        glowing = flag;
    }

    public EntityDamageEvent getLastDamageCause() {
        return lastDamageCause;
    }

    public void setLastDamageCause(EntityDamageEvent event) {
        lastDamageCause = event;
    }

    @Override
    public String toString() {
        return type + " world=" + location.getWorld().getName() + " name=" + customName + " nameVisible=" + customNameVisible + " glowing=" + glowing;
    }
}
