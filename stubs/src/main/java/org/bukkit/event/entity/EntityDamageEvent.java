// Bukkit server API stand-in.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageEvent {

    public enum DamageCause {
        ENTITY_ATTACK, FALL
    }

    private final Entity entity;
    private final DamageCause cause;
    /**
     * Unlike Bukkit's event, this damage cannot be changed or cancelled.
     */
    private final double damage;

    public EntityDamageEvent(Entity entity, DamageCause cause, double damage) {
        this.entity = entity;
        this.cause = cause;
        this.damage = damage;
    }

    public Entity getEntity() {
        return entity;
    }

    public DamageCause getCause() {
        return cause;
    }

    public double getDamage() {
        return damage;
    }
}
