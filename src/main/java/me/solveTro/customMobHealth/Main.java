/*
 * Plugin entry point. On enable it registers the monster handler and itself as listeners and
 * writes the default config. Depending on config flags it then starts bStats metrics and checks
 * for updates. It also serves the CMHReload command, and when an operator joins it tells them
 * whether their version is current.
 */
package me.solveTro.customMobHealth;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

    @Override
    public void onEnable() {

        Bukkit.getPluginManager().registerEvents(new EntityHandler(this), this);
        Bukkit.getPluginManager().registerEvents(this, this);

        // Writes the bundled config.yml only when none exists, so edited settings are kept.
        saveDefaultConfig();

        System.out.println("customMobHealth was fully loaded.");

        //METRICS ENABLED?
        if (getConfig().getBoolean("CMH.default.bStatsEnabled")) {

            //BSTATS
            int pluginId = 7340;
            // Metrics are created only when the config flag is true.
            Metrics metrics = new Metrics(this, pluginId);
            System.out.println("CMH is using bStats " + metrics.isEnabled());
        } else {
            System.out.println("CMH bStats are disabled!");
        }

        //UPDATE CHECKER
        if (getConfig().getBoolean("CMH.default.updateCheck")) {
            Logger logger = this.getLogger();
            // Any version string that differs from plugin.yml, ignoring case, is reported as an
            // update.
            new UpdateChecker(this, 78039).getVersion(version -> {
                if (this.getDescription().getVersion().equalsIgnoreCase(version)) {
                    logger.info("There is no new update available for CMH at the moment.");
                } else {
                    logger.info("There is a new update available for CMH!");
                }
            });
        }
    }

    //CONFIG RELOAD
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Returning false for other commands lets Bukkit show the usage text.
        if (cmd.getName().equalsIgnoreCase("CMHReload")) {
            // Reloading needs both operator status and the permission; lacking either gets the
            // configured refusal text.
            if (sender.isOp() && sender.hasPermission("customMobHealth.reload")) {
                // Handlers read the config per event, so new values apply to later spawns while
                // existing mobs keep theirs.
                reloadConfig();
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f[&6CMH&f] Config.yml file was fully reloaded!"));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f[&6CMH&f] New health settings will be active at the next night (respawn)!"));
                return true;
            } else {
                {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("CMH.default.noPermission")));
                    return true;
                }
            }
        }
            return false;
        }

    @EventHandler
    public void playerConnectEvent(PlayerJoinEvent e) {
        if (getConfig().getBoolean("CMH.default.updateCheck")) {
            if (e.getPlayer().isOp()) {

                // Only operators are told, and only when update checks are enabled.
                new UpdateChecker(this, 78039).getVersion(version -> {
                    if (this.getDescription().getVersion().equalsIgnoreCase(version)) {
                        // The message is sent through the scheduler on the main thread, 40 ticks
                        // (two seconds at 20 ticks per second) after the version arrives.
                        getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                            @Override
                            public void run() {
                                e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "&f[&6CMH&f] &2There is currently no update avaiable for CMH! Running version: "
                                        + "(CMH v" + version + ")"));
                            }
                        }, 40L);
                    } else {

                        // The outdated notice uses the same 40-tick delay.
                        getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                            @Override
                            public void run() {
                                e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "&f[&6CMH&f] &4You're running an outdated Version of CMH! (" + version + ")"
                                        + "Please consider updating soon! https://www.spigotmc.org/resources/custommobhealth.78039/"));
                            }
                        }, 40L);
                    }
                });
            }
        }
    }
}
