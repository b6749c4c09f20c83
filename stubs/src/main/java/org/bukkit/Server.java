// Stand-in for the Bukkit server: loads the plug-in of plugin.yml and runs the lines typed on stdin.
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    /**
     * Bukkit's Server is an interface that finds commands through getPluginCommand; this public
     * map is shared instead with JavaPlugin.getCommand.
     */
    public final Map<String, Command> commands = new HashMap<>();

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Bukkit has no such entry point; here main is the whole server run, from onEnable to
     * onDisable at end of input.
     */
    public static void main(String[] args) throws Exception {
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        Server server = new Server();
        ((Map<String, Map<String, String>>) description.get("commands")).forEach((name, entry) ->
                server.commands.put(name, new Command(name, entry.get("usage"))));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.server = server;
        plugin.dataFolder = new File("plugins", (String) description.get("name"));
        plugin.onEnable();

        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String line = in.nextLine().trim();
            CommandSender sender = new CommandSender("CONSOLE", true);
            // a player's line: "NAME: /command args"
            if (line.matches("\\w+: /.*")) {
                String name = line.substring(0, line.indexOf(':'));
                Player player = new Player(name, Arrays.asList(args).contains(name));
                PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player,
                        line.substring(name.length() + 2));
                server.pluginManager.callEvent(event);
                sender = player;
                line = event.isCancelled() ? "" : event.getMessage().substring(1);
            }
            String[] words = line.split(" ");
            Command command = server.commands.get(words[0].toLowerCase());
            if (command != null) {
                command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
            } else if (!line.isEmpty()) {
                sender.sendMessage("Unknown command");
            }
        }
        plugin.onDisable();
    }
}
