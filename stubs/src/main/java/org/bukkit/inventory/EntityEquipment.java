// Bukkit server API stand-in.
package org.bukkit.inventory;

import org.bukkit.entity.LivingEntity;

public class EntityEquipment {

    private final LivingEntity holder;
    private ItemStack helmet, chestplate, leggings, boots;
    private float helmetDropChance = 0.085f, chestplateDropChance = 0.085f, leggingsDropChance = 0.085f, bootsDropChance = 0.085f;

    public EntityEquipment(LivingEntity holder) {
        this.holder = holder;
    }

    public LivingEntity getHolder() {
        return holder;
    }

    public ItemStack getHelmet() {
        return helmet;
    }

    public void setHelmet(ItemStack helmet) {
        this.helmet = helmet;
    }

    /**
     * Like the other three drop-chance setters, this stores any value for any holder, whereas the
     * real server rejects drop chances for holders that are not mobs.
     */
    public void setHelmetDropChance(float chance) {
        helmetDropChance = chance;
    }

    public ItemStack getChestplate() {
        return chestplate;
    }

    public void setChestplate(ItemStack chestplate) {
        this.chestplate = chestplate;
    }

    public void setChestplateDropChance(float chance) {
        chestplateDropChance = chance;
    }

    public ItemStack getLeggings() {
        return leggings;
    }

    public void setLeggings(ItemStack leggings) {
        this.leggings = leggings;
    }

    public void setLeggingsDropChance(float chance) {
        leggingsDropChance = chance;
    }

    public ItemStack getBoots() {
        return boots;
    }

    public void setBoots(ItemStack boots) {
        this.boots = boots;
    }

    public void setBootsDropChance(float chance) {
        bootsDropChance = chance;
    }

    @Override
    public String toString() {
        return "helmet=" + helmet + ":" + helmetDropChance + " chestplate=" + chestplate + ":" + chestplateDropChance
                + " leggings=" + leggings + ":" + leggingsDropChance + " boots=" + boots + ":" + bootsDropChance;
    }
}
