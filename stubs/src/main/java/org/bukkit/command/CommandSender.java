// Bukkit server API stand-in.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    default boolean isOp() {
        return true;
    }

    /**
     * Only mirrors isOp; Bukkit also weighs permission defaults and attachments.
     */
    default boolean hasPermission(String permission) {
        return isOp();
    }
}
