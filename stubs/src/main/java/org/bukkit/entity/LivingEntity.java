// Bukkit server API stand-in.
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.attribute.Attributable;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.inventory.EntityEquipment;

public class LivingEntity extends Entity implements Attributable {

    private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
    private final EntityEquipment equipment = new EntityEquipment(this);
    private double health = 20;

    /**
     * Every type starts at 20 of 20 health and 0.25 speed, unlike the game, where a spider has 16
     * health.
     */
    public LivingEntity(EntityType type, World world) {
        super(type, world);
        attributes.put(Attribute.GENERIC_MAX_HEALTH, new AttributeInstance(20));
        attributes.put(Attribute.GENERIC_MOVEMENT_SPEED, new AttributeInstance(0.25));
        if (type != EntityType.CREEPER && type != EntityType.COW) {
            attributes.put(Attribute.GENERIC_ATTACK_DAMAGE, new AttributeInstance(2));
        }
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.get(attribute);
    }

    public EntityEquipment getEquipment() {
        return equipment;
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        // Only values above the maximum throw; Bukkit rejects negative health too.
        if (health > getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue()) {
            throw new IllegalArgumentException("Health above the maximum: " + health);
        }
        this.health = health;
    }

    @Override
    public String toString() {
        AttributeInstance damage = getAttribute(Attribute.GENERIC_ATTACK_DAMAGE);
        return super.toString() + " health=" + health + "/" + getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue()
                + " speed=" + getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).getBaseValue()
                + " damage=" + (damage == null ? null : damage.getBaseValue()) + " " + equipment;
    }
}
