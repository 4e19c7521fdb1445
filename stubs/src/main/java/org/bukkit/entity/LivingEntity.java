// Bukkit server API stand-in.
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.attribute.Attributable;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.EntityEquipment;

public class LivingEntity implements Entity, Attributable {

    private final EntityType type;
    private final Location location;
    private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
    private final EntityEquipment equipment = new EntityEquipment(this);
    private String customName;
    private boolean customNameVisible, glowing;
    private double health = 20;
    private EntityDamageEvent lastDamageCause;

    public LivingEntity(EntityType type, World world) {
        this.type = type;
        location = new Location(world);
        attributes.put(Attribute.GENERIC_MAX_HEALTH, new AttributeInstance(20));
        attributes.put(Attribute.GENERIC_MOVEMENT_SPEED, new AttributeInstance(0.25));
        if (type != EntityType.CREEPER && type != EntityType.COW) {
            attributes.put(Attribute.GENERIC_ATTACK_DAMAGE, new AttributeInstance(2));
        }
    }

    public EntityType getType() {
        return type;
    }

    public Location getLocation() {
        return location;
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.get(attribute);
    }

    public EntityEquipment getEquipment() {
        return equipment;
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

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        if (health > getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue()) {
            throw new IllegalArgumentException("Health above the maximum: " + health);
        }
        this.health = health;
    }

    public EntityDamageEvent getLastDamageCause() {
        return lastDamageCause;
    }

    public void setLastDamageCause(EntityDamageEvent event) {
        lastDamageCause = event;
    }

    @Override
    public String toString() {
        AttributeInstance damage = getAttribute(Attribute.GENERIC_ATTACK_DAMAGE);
        return type + " world=" + location.getWorld().getName() + " name=" + customName + " nameVisible=" + customNameVisible
                + " health=" + health + "/" + getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue()
                + " speed=" + getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).getBaseValue()
                + " damage=" + (damage == null ? null : damage.getBaseValue()) + " glowing=" + glowing + " " + equipment;
    }
}
