// Stand-in for Bukkit's CommandSender; prints "[NAME] message".
package org.bukkit.command;

public class CommandSender {
    private final String name;
    private final boolean op;

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public boolean isOp() {
        return op;
    }

    public void sendMessage(String message) {
        // Prints to stdout; Bukkit messages the sender.
        System.out.println("[" + name + "] " + message);
    }
}
