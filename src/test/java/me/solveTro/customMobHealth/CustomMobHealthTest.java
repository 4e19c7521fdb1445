/*
 * Runs the plugin from target/classes inside the console Server, feeds it text verbs and checks
 * the printed output and the files it writes. Each test gets a new plugins folder. send builds the
 * server on its first call after newServer and reuses it on later calls, so entities, players and
 * ticks carry over. Files written before that first send are what the server starts with.
 */
package me.solveTro.customMobHealth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CustomMobHealthTest {

    private Path plugins;
    private Server server;

    @BeforeEach
    void newServer() throws Exception {
        plugins = Files.createTempDirectory(Paths.get("target"), "run").resolve("plugins");
        server = null;
        // Writing here first creates the plugins folder, so toUri on the next line ends in a slash
        // and the id that the check appends lands on this file.
        write("78039", "1.0");
        System.setProperty("customMobHealth.updateUrl", plugins.toUri().toString());
    }

    private void write(String file, String text) throws Exception {
        Files.createDirectories(plugins.resolve(file).getParent());
        Files.write(plugins.resolve(file), text.getBytes("UTF-8"));
    }

    private String read(String file) throws Exception {
        return new String(Files.readAllBytes(plugins.resolve(file)), "UTF-8");
    }

    /**
     * Applies one replacement to the built default config; config("", "") gives the file
     * unchanged.
     */
    private static String config(String from, String to) throws Exception {
        return new String(Files.readAllBytes(Paths.get("target/classes/config.yml")), "UTF-8").replace(from, to);
    }

    /**
     * Returns only what this call printed, since System.out points at a buffer just for its
     * duration.
     */
    private String send(String... lines) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            if (server == null) {
                server = new Server(plugins.toFile());
                server.load(new File("target/classes"));
            }
            for (String line : lines) {
                server.handle(line);
            }
        } finally {
            System.setOut(console);
        }
        return out.toString("UTF-8");
    }

    private static void has(String out, String... parts) {
        for (String part : parts) {
            assertTrue(out.contains(part), part);
        }
    }

    @Test
    void startWritesTheConfig() throws Exception {
        has(send(), "customMobHealth was fully loaded.");
        assertEquals(config("", ""), read("customMobHealth/config.yml"));
    }

    @Test
    void spawnAppliesTheTypeSettingsInEnabledWorldsOnly() throws Exception {
        // The WORLD zombie gets the configured settings and armour, while the one in world
        // elsewhere keeps 20 health.
        has(send("spawn WORLD ZOMBIE", "spawn elsewhere ZOMBIE"), "WORLD name=Strong Zombie nameVisible=false glowing=false health=40.0/40.0 speed=0.3",
                "helmet=IRON_HELMET:0.5 chestplate=IRON_CHESTPLATE:0.0 leggings=IRON_LEGGINGS:0.1 boots=IRON_BOOTS:0.2",
                "elsewhere name=null nameVisible=false glowing=false health=20.0/20.0");
        newServer();
        write("customMobHealth/config.yml", config("perWorld: true", "perWorld: false"));
        has(send("spawn world ZOMBIE"), "name=null nameVisible=false glowing=false health=20.0/20.0 speed=0.25 damage=2.0 helmet=null:");
        newServer();
        write("customMobHealth/config.yml", config("Boots:", "Shoes:"));
        has(send("spawn world ZOMBIE"), "health=40.0/40.0", "boots=AIR:0.2");
    }

    @Test
    void aHitSetsGlowingAndTheAttackDamageOfMonsters() throws Exception {
        // Entities are numbered by arrival: #1 zombie, #2 steve, #3 boat. Steve's hit of 1 leaves
        // the zombie at 39 of 40, and the boat, which is not living, stays unnamed.
        has(send("spawn world ZOMBIE", "join steve", "hit #1 1 #2", "spawn world BOAT", "hit #3 1 #2"),
                "glowing=true health=39.0/40.0 speed=0.3 damage=6.0", "#3 BOAT world=world name=null");
    }

    @Test
    void theHealthTextIsColouredByTheShareOfTheConfiguredHealthAndReset() throws Exception {
        // The name shows the health before each hit, because the server fires the event before it
        // subtracts. That gives 40 after the 25 hit, 15 after the 5 and 10 after the 1. 40 of 40
        // is colour 2; 15 and 10 of 40 are colour 6.
        has(send("spawn world ZOMBIE", "hit #1 25", "hit #1 5", "hit #1 1"), "name=§240§f/40 HP", "name=§615§f/40 HP", "name=§610§f/40 HP");
        // All hits happen at tick 0. The text from the fourth hit (9 of 40, colour 4) is still
        // there after 119 ticks and gone after 120.
        send("hit #1 1", "tick 119");
        has(send("show #1"), "name=§49§f/40 HP");
        has(send("tick 1", "show #1"), "name=null nameVisible=false");
    }

    @Test
    void onlyAnOperatorReloadsTheConfig() throws Exception {
        send("join admin op", "join steve");
        write("customMobHealth/config.yml", config("health: 40", "health: 50"));
        // Changing the file on disk alone does nothing. Steve is refused, and only the operator's
        // reload makes the next zombie use 50.
        has(send("cmd steve CMHReload", "spawn world ZOMBIE"), "[steve] §f[§6CMH§f] §4No permission!", "health=40.0/40.0");
        has(send("cmd admin CMHReload", "spawn world ZOMBIE"), "[admin] §f[§6CMH§f] Config.yml",
                "[admin] §f[§6CMH§f] New health settings", "health=50.0/50.0");
        has(send("cmd console CMHReload"), "[console] §f[§6CMH§f] Config.yml");
    }

    @Test
    void bStatsFollowsTheConfigAndTheServerOwnersSwitch() throws Exception {
        has(send(), "CMH is using bStats true");
        has(read("bStats/config.yml"), "enabled: true\nserverUuid: ");
        newServer();
        // The bStats file's own enabled switch turns metrics off even though the plugin's config
        // allows them.
        write("bStats/config.yml", "enabled: false\n");
        has(send(), "CMH is using bStats false");
        newServer();
        write("customMobHealth/config.yml", config("bStatsEnabled: true", "bStatsEnabled: false"));
        has(send(), "CMH bStats are disabled!");
        assertFalse(Files.exists(plugins.resolve("bStats")));
    }

    @Test
    void theUpdateCheckReportsToTheLogAndToOperators() throws Exception {
        String out = send("join admin op", "join steve", "tick 60");
        has(out, "[customMobHealth] There is no new update", "[admin] §f[§6CMH§f] §2There is currently no update", "(CMH v1.0)");
        assertFalse(out.contains("[steve]"));
        newServer();
        write("78039", "1.1");
        has(send("join admin op", "tick 60"), "[customMobHealth] There is a new update", "[admin] §f[§6CMH§f] §4You're running an outdated Version of CMH! (1.1)");
        newServer();
        // This is set after newServer, which would reset it. The missing folder makes the read
        // throw, and the failure is logged.
        System.setProperty("customMobHealth.updateUrl", plugins.toUri() + "missing/");
        has(send("tick 20"), "[customMobHealth] The update check failed");
    }

    @Test
    void aPlayerKilledByAMonsterLosesTheHealthText() throws Exception {
        // The zombie's hit of 20 kills steve (#2) and his health text is cleared, while alex (#3),
        // hurt by a fall, keeps one.
        has(send("spawn world ZOMBIE", "join steve", "join alex", "hit #2 20 #1", "hit #3 20"),
                "name=null nameVisible=false glowing=false health=0.0", "name=§220§f/0 HP");
    }
}
