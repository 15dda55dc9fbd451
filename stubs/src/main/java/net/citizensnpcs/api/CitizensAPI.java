// Stand-in for the Citizens API (not the real one): the registry of the Citizens plug-in on the server.
package net.citizensnpcs.api;

import net.citizensnpcs.Citizens;
import net.citizensnpcs.api.npc.NPCRegistry;

import org.bukkit.Bukkit;

public final class CitizensAPI {
    public static NPCRegistry getNPCRegistry() {
        return ((Citizens) Bukkit.getPluginManager().getPlugin("Citizens")).registry;
    }
}
