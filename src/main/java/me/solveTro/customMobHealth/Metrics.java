package me.solveTro.customMobHealth;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/** bStats metrics that tell whether the server owner left bStats on in plugins/bStats/config.yml. */
public class Metrics extends org.bstats.bukkit.Metrics {

    private final Plugin plugin;

    public Metrics(Plugin plugin, int serviceId) {
        super(plugin, serviceId);
        this.plugin = plugin;
    }

    public boolean isEnabled() {
        return YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder().getParentFile(), "bStats/config.yml")).getBoolean("enabled", true);
    }
}
