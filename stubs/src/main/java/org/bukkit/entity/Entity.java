// Bukkit server API stand-in.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.event.entity.EntityDamageEvent;

public interface Entity {

    EntityType getType();

    Location getLocation();

    void setCustomName(String name);

    void setCustomNameVisible(boolean flag);

    void setGlowing(boolean flag);

    EntityDamageEvent getLastDamageCause();
}
