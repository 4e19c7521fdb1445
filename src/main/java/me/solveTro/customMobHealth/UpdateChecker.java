/*
 * Reads one line from the update URL in an async scheduler task and hands it to the callback, so
 * the callback runs off the main server thread.
 */
package me.solveTro.customMobHealth;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/** Reads the newest version of a Spigot resource from its update API, off the server thread. */
public class UpdateChecker {

    private final Plugin plugin;
    private final int resourceId;

    public UpdateChecker(Plugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    public void getVersion(Consumer<String> consumer) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            // The resource id is appended as is; the customMobHealth.updateUrl property replaces
            // the base, which the tests point at a local folder.
            String url = System.getProperty("customMobHealth.updateUrl", "https://api.spigotmc.org/legacy/update.php?resource=") + resourceId;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream(), "UTF-8"))) {
                consumer.accept(reader.readLine());
            } catch (IOException e) {
                // On failure the callback is skipped, and only this warning reports it.
                plugin.getLogger().warning("The update check failed: " + e);
            }
        });
    }
}
