// Bukkit server API stand-in.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends LivingEntity implements CommandSender {

    private final String name;
    private final boolean op;

    public Player(String name, boolean op, World world) {
        super(EntityType.PLAYER, world);
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    /**
     * Prints to standard output instead of messaging the player.
     */
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }
}
