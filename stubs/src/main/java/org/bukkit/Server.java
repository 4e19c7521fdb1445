// Bukkit server API stand-in, with its console server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class Server implements BukkitScheduler {

    private record Task(long due, Runnable runnable) implements BukkitTask {
    }

    private static class Hostile extends LivingEntity implements Monster {
        Hostile(EntityType type, World world) {
            super(type, world);
        }
    }

    private static class CreeperEntity extends Hostile implements Creeper {
        CreeperEntity(EntityType type, World world) {
            super(type, world);
        }
    }

    private final File pluginsFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long tick;
    private int taskIds;

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        for (File file : server.pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"))) {
            server.load(file);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
            try {
                server.handle(line);
            } catch (Exception e) {
                System.out.println("Error: " + (e.getCause() == null ? e : e.getCause()));
            }
        }
    }

    public void load(File file) throws Exception {
        plugins.add(JavaPlugin.load(file, pluginsFolder));
    }

    public void handle(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "spawn" -> {
                EntityType type = EntityType.valueOf(words[2]);
                World world = new World(words[1]);
                Entity entity = switch (type) {
                    case CREEPER -> new CreeperEntity(type, world);
                    case ZOMBIE, SKELETON, SPIDER -> new Hostile(type, world);
                    case BOAT -> new Entity(type, world);
                    default -> new LivingEntity(type, world);
                };
                entities.add(entity);
                if (entity instanceof LivingEntity living) {
                    pluginManager.callEvent(new CreatureSpawnEvent(living));
                }
                show(entity);
            }
            case "join" -> {
                Player player = new Player(words[1], words.length > 2 && words[2].equals("op"), new World("world"));
                entities.add(player);
                pluginManager.callEvent(new PlayerJoinEvent(player));
                show(player);
            }
            case "hit" -> {
                Entity target = entity(words[1]);
                double damage = Double.parseDouble(words[2]);
                EntityDamageEvent event = words.length > 3
                        ? new EntityDamageByEntityEvent(entity(words[3]), target, EntityDamageEvent.DamageCause.ENTITY_ATTACK, damage)
                        : new EntityDamageEvent(target, EntityDamageEvent.DamageCause.FALL, damage);
                pluginManager.callEvent(event);
                target.setLastDamageCause(event);
                if (target instanceof LivingEntity living) {
                    // Subtracts the raw event damage, floored at zero; the game would first apply
                    // armour and other reductions.
                    living.setHealth(Math.max(0, living.getHealth() - event.getDamage()));
                }
                // Only players get a death event here; Bukkit also fires EntityDeathEvent when
                // other living entities die.
                if (target instanceof Player player && player.getHealth() == 0) {
                    pluginManager.callEvent(new PlayerDeathEvent(player));
                }
                show(target);
            }
            case "cmd" -> {
                CommandSender sender = words[1].equals("console") ? message -> System.out.println("[console] " + message)
                        : (Player) entities.stream().filter(e -> e instanceof Player p && p.getName().equals(words[1])).findFirst().orElseThrow();
                for (JavaPlugin plugin : plugins) {
                    if (!plugin.onCommand(sender, new Command(words[2]), words[2], Arrays.copyOfRange(words, 3, words.length))) {
                        System.out.println("Unknown command: " + words[2]);
                    }
                }
            }
            // Ticks advance only through this verb, one per 50 ms sleep; a Bukkit server advances
            // twenty per second on its own.
            case "tick" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    Thread.sleep(50);
                    List<Task> due;
                    synchronized (this) {
                        tick++;
                        due = tasks.stream().filter(task -> task.due() <= tick).toList();
                        tasks.removeAll(due);
                    }
                    for (Task task : due) {
                        task.runnable().run();
                    }
                }
            }
            case "show" -> show(entity(words[1]));
            default -> System.out.println("Unknown verb: " + words[0]);
        }
    }

    private Entity entity(String id) {
        return entities.get(Integer.parseInt(id.replace("#", "")) - 1);
    }

    private void show(Entity entity) {
        System.out.println("#" + (entities.indexOf(entity) + 1) + " " + entity);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    private synchronized Task schedule(Runnable runnable, long delay) {
        Task task = new Task(tick + delay, runnable);
        tasks.add(task);
        return task;
    }

    public synchronized int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        schedule(task, delay);
        return ++taskIds;
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(task, 0);
    }

    /**
     * Starts a bare daemon thread at once; Bukkit runs async tasks on its scheduler's own thread
     * pool.
     */
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
        return new Task(tick, task);
    }
}
