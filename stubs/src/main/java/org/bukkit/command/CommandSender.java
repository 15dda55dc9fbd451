// Stand-in for Bukkit's CommandSender (not the real one).
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean isOp();

    boolean hasPermission(String permission);

    String getName();
}
