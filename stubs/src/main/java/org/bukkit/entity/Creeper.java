// Bukkit server API stand-in.
package org.bukkit.entity;

public interface Creeper extends Monster {
}
