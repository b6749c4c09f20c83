// Stand-in for Bukkit's JavaPlugin; the stand-in server sets its fields.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public abstract class JavaPlugin {
    public Server server;
    public File dataFolder;

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Command getCommand(String name) {
        return server.commands.get(name);
    }

    /**
     * Bukkit's JavaPlugin gives a default returning false; here every plug-in must implement it.
     */
    public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);

    public void onEnable() {
    }

    public void onDisable() {
    }
}
