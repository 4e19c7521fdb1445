// Bukkit server API stand-in.
package org.bukkit.entity;

public enum EntityType {
    ZOMBIE, SKELETON, SPIDER, CREEPER, COW, PLAYER, BOAT
}
