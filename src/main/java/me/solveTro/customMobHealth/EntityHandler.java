/*
 * Customises monsters from the plugin config, where each setting is looked up under a key built
 * from "CMH.Monsters." plus the entity type. On spawn it can give armor with drop chances, a name,
 * max health and speed. When an entity is hit by another entity it sets glowing and attack damage.
 * On any damage it shows a health label that a task clears 120 ticks later. On a player death it
 * clears that player's custom name. All four handlers share only the plugin config, which they
 * read afresh on every event, so a reload takes effect on the next event.
 */
package me.solveTro.customMobHealth;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.attribute.Attributable;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

public class EntityHandler implements Listener {

    /**
     * Source of the config for every handler; set once by the constructor.
     */
    private Main plugin;

    public EntityHandler(final Main main) {
        plugin = main;
    }

    //SETTING THE MOBS A CUSTOM HEALTH VALUE
    @EventHandler
    public void monsterSpawnEvent(CreatureSpawnEvent e) {

        AttributeInstance lifeAttribute = e.getEntity().getAttribute(Attribute.GENERIC_MAX_HEALTH);
        AttributeInstance speedAttribute = e.getEntity().getAttribute(Attribute.GENERIC_MOVEMENT_SPEED);

        // With perWorld false the handler returns at once, so no spawn setting applies in any
        // world.
        if (!plugin.getConfig().getBoolean("CMH.default.perWorld")) {
            return;
        } else if (plugin.getConfig().getBoolean("CMH.default.perWorld")) {
            List<String> worlds = plugin.getConfig().getStringList("CMH.default.enabledWorlds");
            // World names match case-insensitively; a name listed twice runs the whole body twice
            // for the same spawn.
            for (String w : worlds) {
                if (e.getEntity().getLocation().getWorld().getName().equalsIgnoreCase(w)) {
                    //ENTITY ARMOR
                    if (plugin.getConfig().getBoolean("CMH.Monsters." + e.getEntity().getType() + ".Armor.enabled")) {
                        // Armor is applied only when the equipment has a holder; missing item keys
                        // fall back to AIR, which empties that slot.
                        if (e.getEntity().getEquipment().getHolder() != null) {
                            //HELMET
                            e.getEntity().getEquipment().setHelmet(new ItemStack(plugin.getConfig().getItemStack("CMH.Monsters." + e.getEntity().getType() + ".Armor.Helmet", new ItemStack(Material.AIR))));
                            // A missing or non-positive drop chance reads as 0 and takes the else
                            // branch; e.g. 0.25 becomes 0.25f.
                            if (plugin.getConfig().getDouble("CMH.Monsters." + e.getEntity().getType() + ".Armor.HelmetDropchance") > 0) {
                                double helmetDropChance = plugin.getConfig().getDouble("CMH.Monsters." + e.getEntity().getType() + ".Armor.HelmetDropchance");
                                float dropChance = (float) helmetDropChance;
                                if (e.getEntity().getEquipment().getHelmet() != null) {
                                    e.getEntity().getEquipment().setHelmetDropChance(dropChance);
                                }
                            } else {
                                e.getEntity().getEquipment().setHelmetDropChance(0);
                            }
                            //CHESTPLATE
                            e.getEntity().getEquipment().setChestplate(new ItemStack(plugin.getConfig().getItemStack("CMH.Monsters." + e.getEntity().getType() + ".Armor.Chestplate", new ItemStack(Material.AIR))));
                            // Same pattern as the helmet: a positive chance is cast to float,
                            // otherwise the chance is forced to 0.
                            if (plugin.getConfig().getDouble("CMH.Monsters." + e.getEntity().getType() + ".Armor.ChestplateDropchance") > 0) {
                                double chestplateDropChance = plugin.getConfig().getDouble("CMH.Monsters." + e.getEntity().getType() + ".Armor.ChestplateDropchance");
                                float dropChance = (float) chestplateDropChance;
                                if (e.getEntity().getEquipment().getChestplate() != null) {
                                    e.getEntity().getEquipment().setChestplateDropChance(dropChance);
                                }
                            } else {
                                e.getEntity().getEquipment().setChestplateDropChance(0);
                            }
                            //LEGGINGS
                            e.getEntity().getEquipment().setLeggings(new ItemStack(plugin.getConfig().getItemStack("CMH.Monsters." + e.getEntity().getType() + ".Armor.Leggings", new ItemStack(Material.AIR))));
                            // Leggings follow the helmet rules: positive chance cast to float,
                            // otherwise 0.
                            if (plugin.getConfig().getDouble("CMH.Monsters." + e.getEntity().getType() + ".Armor.LeggingsDropchance") > 0) {
                                double leggingsDropChance = plugin.getConfig().getDouble("CMH.Monsters." + e.getEntity().getType() + ".Armor.LeggingsDropchance");
                                float dropChance = (float) leggingsDropChance;
                                if (e.getEntity().getEquipment().getLeggings() != null) {
                                    e.getEntity().getEquipment().setLeggingsDropChance(dropChance);
                                }
                            } else {
                                e.getEntity().getEquipment().setLeggingsDropChance(0);
                            }
                            //BOOTS
                            e.getEntity().getEquipment().setBoots(new ItemStack(plugin.getConfig().getItemStack("CMH.Monsters." + e.getEntity().getType() + ".Armor.Boots", new ItemStack(Material.AIR))));
                            // Boots follow the helmet rules: positive chance cast to float,
                            // otherwise 0.
                            if (plugin.getConfig().getDouble("CMH.Monsters." + e.getEntity().getType() + ".Armor.BootsDropchance") > 0) {
                                double bootsDropChance = plugin.getConfig().getDouble("CMH.Monsters." + e.getEntity().getType() + ".Armor.BootsDropchance");
                                float dropChance = (float) bootsDropChance;
                                if (e.getEntity().getEquipment().getBoots() != null) {
                                    e.getEntity().getEquipment().setBootsDropChance(dropChance);
                                }
                            } else {
                                e.getEntity().getEquipment().setBootsDropChance(0);
                            }
                        }
                    }
                    //CUSTOM NAME
                    if (plugin.getConfig().getString("CMH.Monsters." + e.getEntity().getType() + ".name") != null) {
                        e.getEntity().setCustomName(plugin.getConfig().getString("CMH.Monsters." + e.getEntity().getType() + ".name"));
                    }
                    //SETTING HEALTH
                    if (plugin.getConfig().getDouble("CMH.Monsters." + e.getEntity().getType() + ".health") > 0) {
                        lifeAttribute.setBaseValue(plugin.getConfig().getDouble("CMH.Monsters." + e.getEntity().getType() + ".health"));
                        e.getEntity().setHealth(plugin.getConfig().getDouble("CMH.Monsters." + e.getEntity().getType() + ".health"));
                    }
                    //SETTING SPEED
                    if (plugin.getConfig().getDouble("CMH.Monsters." + e.getEntity().getType() + ".speed") > 0) {
                        // A null speed attribute ends the handler, so any later entries in the
                        // world list are not checked.
                        if (speedAttribute != null) {
                            speedAttribute.setBaseValue(plugin.getConfig().getDouble("CMH.Monsters." + e.getEntity().getType() + ".speed"));
                        } else {
                            return;
                        }
                    }
                }
            }
        }
    }

    //GLOWING ENTITIES
    @EventHandler
    public void damageByEntity(EntityDamageByEntityEvent e) {
        // Unlike spawning, this handler ignores the perWorld flag and only checks the world list.
        List<String> worlds = plugin.getConfig().getStringList("CMH.default.enabledWorlds");
        for (String w : worlds) {
            if (e.getEntity().getLocation().getWorld().getName().equalsIgnoreCase(w)) {
                // The hit entity is the one changed; a missing glowing key reads as false and
                // switches glowing off.
                if (plugin.getConfig().getBoolean("CMH.Monsters." + e.getEntity().getType() + ".glowing")) {
                    e.getEntity().setGlowing(true);
                } else {
                    e.getEntity().setGlowing(false);
                }
                //SETTING DAMAGE
                AttributeInstance damageAttribute = e.getEntity() instanceof Attributable ? ((Attributable) e.getEntity()).getAttribute(Attribute.GENERIC_ATTACK_DAMAGE) : null;
                // Damage is set only for a positive configured value and a melee ENTITY_ATTACK
                // cause.
                if (plugin.getConfig().getDouble("CMH.Monsters." + e.getEntity().getType() + ".damage") > 0) {
                    if (e.getCause().equals(EntityDamageEvent.DamageCause.ENTITY_ATTACK)) {
                        // The chain passes only a living non-player Monster that is not a Creeper;
                        // any failed test returns and ends the handler.
                        if (e.getEntity() instanceof LivingEntity) {
                            if (!(e.getEntity() instanceof Player)) {
                                if (e.getEntity() instanceof Monster) {
                                    if (!(e.getEntity() instanceof Creeper)) {
                                        if (!(e.getEntity() instanceof FallingBlock)) {
                                            if (damageAttribute != null && e.getEntity() != null) {
                                                // Changes the base attack damage of the entity that
                                                // was hit, so it takes effect on that mob's later
                                                // attacks.
                                                damageAttribute.setBaseValue(plugin.getConfig().getDouble("CMH.Monsters." + e.getEntity().getType() + ".damage"));
                                            } else {
                                                return;
                                            }
                                        } else {
                                            return;
                                        }
                                    } else {
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    }
                }
            }
        }
    }

    //CUSTOM NAME COLOR AND UPDATER
    @EventHandler
    public void entityDamageEvent(EntityDamageEvent e) {
        // Also runs for EntityDamageByEntityEvent, since that is a subclass of this event.
        List<String> worlds = plugin.getConfig().getStringList("CMH.default.enabledWorlds");
        for (String w : worlds) {
            // only living entities have health to show
            if (!(e.getEntity() instanceof LivingEntity)) {
                return;
            }
            LivingEntity ent = (LivingEntity) e.getEntity();
            if (e.getEntity().getLocation().getWorld().getName().equalsIgnoreCase(w)) {
                if (plugin.getConfig().getBoolean("CMH.default.enableHpText")) {
                    // The event fires before the damage is applied, so this is pre-hit health over
                    // configured health. E.g. with health 20: 4 gives 0.2 and the &4 prefix, 10
                    // gives 0.5 and &6, and 16 gives 0.8 and &2. A missing health key reads as 0,
                    // making the ratio Infinity or NaN, and both fall through to &2.
                    if ((ent.getHealth() / plugin.getConfig().getDouble("CMH.Monsters." + e.getEntity().getType() + ".health")) < 0.25) {
                        e.getEntity().setCustomName(ChatColor.translateAlternateColorCodes('&',
                                plugin.getConfig().getString("CMH.default.hpText").replace("%health%", String.format("&4%1.0f", ent.getHealth()))
                                        .replace("%maxhealth%", String.format("%1.0f", plugin.getConfig().getDouble("CMH.Monsters." + e.getEntity().getType() + ".health")))));
                    } else if ((ent.getHealth() / plugin.getConfig().getDouble("CMH.Monsters." + e.getEntity().getType() + ".health")) < 0.65) {
                        e.getEntity().setCustomName(ChatColor.translateAlternateColorCodes('&',
                                plugin.getConfig().getString("CMH.default.hpText").replace("%health%", String.format("&6%1.0f", ent.getHealth()))
                                        .replace("%maxhealth%", String.format("%1.0f", plugin.getConfig().getDouble("CMH.Monsters." + e.getEntity().getType() + ".health")))));
                    } else {
                        e.getEntity().setCustomName(ChatColor.translateAlternateColorCodes('&',
                                plugin.getConfig().getString("CMH.default.hpText").replace("%health%", String.format("&2%1.0f", ent.getHealth()))
                                        .replace("%maxhealth%", String.format("%1.0f", plugin.getConfig().getDouble("CMH.Monsters." + e.getEntity().getType() + ".health")))));
                    }
                    // Every hit schedules its own reset, so the first one due hides the label even
                    // if a later hit refreshed it. The reset also removes any name set at spawn.
                    plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                        @Override
                        public void run() {
                            e.getEntity().setCustomName(null);
                            e.getEntity().setCustomNameVisible(false);
                        }
                    }, 120);
                }
            }
        }
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent e) {
        if (!(e.getEntity() instanceof Player)) {
            return;
        }
        // Only a death whose last damage came directly from a Monster clears the player's custom
        // name.
        if (e.getEntity().getLastDamageCause() instanceof EntityDamageByEntityEvent && ((EntityDamageByEntityEvent) e.getEntity().getLastDamageCause()).getDamager() instanceof Monster) {
            e.getEntity().setCustomName(null);
        }
    }
}
