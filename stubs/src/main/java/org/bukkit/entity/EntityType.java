// Stand-in for Bukkit's EntityType (not the real one): each type names its entity interface.
package org.bukkit.entity;

public enum EntityType {
    DROPPED_ITEM(Item.class, false), EXPERIENCE_ORB(ExperienceOrb.class, false), ARROW(Arrow.class, false),
    SNOWBALL(Snowball.class, false), FIREBALL(Fireball.class, false), SHULKER_BULLET(ShulkerBullet.class, false),
    FALLING_BLOCK(FallingBlock.class, false), ITEM_FRAME(ItemFrame.class, false), PAINTING(Painting.class, false),
    MINECART(Minecart.class, false), BOAT(Boat.class, false), PLAYER(Player.class, true),
    /**
     * Several types name a broader interface here; for example, ZOMBIE gives Monster where Bukkit
     * gives Zombie.
     */
    ZOMBIE(Monster.class, true), COW(Animals.class, true), SQUID(WaterMob.class, true), BAT(Ambient.class, true),
    GHAST(Flying.class, true), IRON_GOLEM(Golem.class, true), SLIME(Slime.class, true), VILLAGER(NPC.class, true);

    private final Class<? extends Entity> entityClass;
    private final boolean alive;

    EntityType(Class<? extends Entity> entityClass, boolean alive) {
        this.entityClass = entityClass;
        this.alive = alive;
    }

    public Class<? extends Entity> getEntityClass() {
        return entityClass;
    }

    public boolean isAlive() {
        return alive;
    }
}
