// Stand-in for the Citizens plug-in (not the real one): holds the NPC registry.
package net.citizensnpcs;

import net.citizensnpcs.api.npc.NPCRegistry;

import org.bukkit.plugin.java.JavaPlugin;

public class Citizens extends JavaPlugin {
    public final NPCRegistry registry = new NPCRegistry();
}
