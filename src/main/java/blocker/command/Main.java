/*
 * Lets server operators keep a list of blocked commands in Blocked.yml inside the plugin's data
 * folder, and cancels player commands that match an entry. On enable the class registers itself as
 * both the event listener and the executor of cmdblocker. onCommand sends add and remove to the
 * two methods that rewrite the file. The preprocess handler reloads the file on every player
 * command, so edits apply at once; the file is the only shared state.
 */
package blocker.command;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

    @Override
    public void onEnable() {
        Events();
        Commands();
    }

    @Override
    public void onDisable() {
    }

    public void Commands() {
        // Needs cmdblocker to be declared in the plugin descriptor, or getCommand returns null
        // here.
        getCommand("cmdblocker").setExecutor(this);
    }

    public void Events() {
        getServer().getPluginManager().registerEvents(this, this);
    }

    public boolean addCMDBlocker(String CMD, CommandSender sender) throws IOException {
        File cfile = new File(getDataFolder(), "Blocked.yml");
        // Loading a file that does not exist gives an empty configuration, so the first add starts
        // from an empty list.
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(cfile);

        if (!getDataFolder().exists()) {
            getDataFolder().mkdirs();
        }
        if (!cfile.exists()) {
            cfile.createNewFile();
        }

        List<String> CMDBLOCKER = cfg.getStringList("Blocked");
        // Duplicates are not checked, so adding the same entry twice stores it twice, and entries
        // keep the case they were typed in.
        CMDBLOCKER.add(CMD);
        cfg.set("Blocked", CMDBLOCKER);

        cfg.save(cfile);
        sender.sendMessage(ChatColor.GREEN + "Command has been blocked");
        return true;
    }

    public boolean removeCMDBlocker(String CMD, CommandSender sender) throws IOException {
        File cfile = new File(getDataFolder(), "Blocked.yml");
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(cfile);

        if (!getDataFolder().exists()) {
            // Only the folder is checked; if the folder exists but the file does not, the list
            // loads empty and the not-blocked message is sent.
            sender.sendMessage("You need add a Command in the blocker before you can remove one lol");
            return true;
        }
        List<String> CMDBLOCKER = cfg.getStringList("Blocked");
        if (CMDBLOCKER.contains(CMD)) {
            // Both contains and removeIf compare case-sensitively, so remove Fly leaves an entry
            // stored as fly in place.
            CMDBLOCKER.removeIf(CMD::equals); //remove it from blocker, every time it was added
            cfg.set("Blocked", CMDBLOCKER);
            cfg.save(cfile);
            sender.sendMessage(ChatColor.GREEN + "/" + CMD + " has been unblocked");
        } else {
            sender.sendMessage(ChatColor.RED + "/" + CMD + " is not a blocked Command");
        }
        return true;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

        if (cmd.getName().equalsIgnoreCase("cmdblocker")) {
            // Returning true after refusing a non-operator keeps Bukkit from also printing the
            // usage text.
            if (!sender.isOp()) {
                sender.sendMessage("Really? You think that was going to work");
                return true;
            }
            if (args.length == 0) {
                sender.sendMessage(ChatColor.AQUA + "================================");
                sender.sendMessage(ChatColor.AQUA + "/cmdblocker add - to add a command to block");
                sender.sendMessage(ChatColor.AQUA + "/cmdblocker remove - to remove a command that has been blocked");
                sender.sendMessage(ChatColor.AQUA + "================================");
                return true;
            }
            if (args[0].equalsIgnoreCase("add")) {
                if (args.length == 1) {

                    sender.sendMessage(ChatColor.RED + "Usage: /cmdblocker add <cmd>");
                    return true;
                }
                // Only args[1] is stored, so /cmdblocker add tp home blocks tp and ignores home.
                try {
                    // add command to blacklist
                    addCMDBlocker(args[1], sender);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Returning false makes Bukkit show the command's usage message from the
                    // plugin descriptor.
                    return false;
                }
                return true;
            }
            if (args[0].equalsIgnoreCase("remove")) {
                if (args.length == 1) {

                    sender.sendMessage(ChatColor.RED + "Usage: /cmdblocker remove <cmd>");
                    return true;
                }
                try {
                    // remove command from blacklist
                    removeCMDBlocker(args[1], sender);
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            } else {
                // Any other subcommand also falls back to the usage message.
                return false;
            }
        }
        return false;

    }


    /**
     * HIGHEST runs after listeners of lower priorities, so this cancel is applied after theirs.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
        String cmd = event.getMessage();
        Player player = event.getPlayer();
        File cfile = new File(getDataFolder(), "Blocked.yml");
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(cfile);

        List<String> CMDBLOCKER = cfg.getStringList("Blocked");
        String message = event.getMessage().toLowerCase(Locale.ROOT);
        // The label drops the slash and, below, any plugin prefix before the first colon.
        String label = message.startsWith("/") ? message.substring(1) : message;
        int space = label.indexOf(' ');
        int colon = label.indexOf(':');
        // For /essentials:fly on the colon is at 10 and the space at 14, so the label becomes fly
        // on; a colon after the first space, as in msg bob a:b, is left alone.
        if (colon >= 0 && (space < 0 || colon < space)) {
            label = label.substring(colon + 1);
        }
        // With entry fly, /fly on matches because /fly on plus a space starts with /fly and a
        // space, while /flyspeed does not.
        for (String command : CMDBLOCKER) {
            String blocked = command.toLowerCase(Locale.ROOT);
            // An entry matches whole leading words of the command, ignoring case.
            if ((message + " ").startsWith("/" + blocked + " ") || (label + " ").startsWith(blocked + " ")) {
                // Echoes the message as the player typed it, not lowercased.
                player.sendMessage(ChatColor.RED + "Sorry but " + cmd + " is disabled");
                event.setCancelled(true);
                // One match is enough to cancel, so later entries are not checked.
                break;
            }
        }


    }
}
