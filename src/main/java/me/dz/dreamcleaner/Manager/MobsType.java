/*
 * Sorts living entities into categories for clearing, with one Bukkit interface per constant.
 * canClear is an instanceof test against that interface, and canRun reports whether the interface
 * resolves on the running server. No constant looks at names, health or other state, so any entity
 * of a category qualifies.
 */
package me.dz.dreamcleaner.Manager;

import org.bukkit.entity.Ambient;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Flying;
import org.bukkit.entity.Golem;
import org.bukkit.entity.Monster;
import org.bukkit.entity.NPC;
import org.bukkit.entity.Slime;
import org.bukkit.entity.WaterMob;

/**
 * 描述：生物类型
 */
public enum MobsType {

    WATERMOB { // 水生生物
        @Override
        public boolean canClear(Entity entity) {
            // instanceof on an interface also accepts every sub-interface, so one test covers all
            // water creatures the server defines.
            return entity instanceof WaterMob;
        }

        @Override
        public boolean canRun() {
            // The class literal forces resolution. A NoClassDefFoundError on a server without
            // WaterMob is caught and turned into false, which disables the category instead of
            // crashing.
            try {
                final Class<WaterMob> aClass = WaterMob.class;
                return true;
            } catch (NoClassDefFoundError e) {
                return false;
            }
        }
    },
    MONSTER { //怪物
        @Override
        public boolean canClear(Entity entity) {
            return entity instanceof Monster;
        }
        @Override
        public boolean canRun() {
           try {
                final Class<Monster> aClass = Monster.class;
                return true;
            }catch (NoClassDefFoundError e){
                return false;
            }
        }
    },
    ANIMALS { // 动物
        @Override
        public boolean canClear(Entity entity) {
            return entity instanceof Animals;
        }
        @Override
        public boolean canRun() {
            try {
                final Class<Animals> aClass = Animals.class;
                return true;
            }catch (NoClassDefFoundError e){
                return false;
            }
        }
    },
    NPC{//NPC
        @Override
        public boolean canClear(Entity entity) {
            // instanceof and .class need a type, so NPC here resolves to the imported
            // org.bukkit.entity.NPC, not to this enum constant of the same name.
            return entity instanceof NPC;
        }
        @Override
        public boolean canRun() {
            try {
                final Class<NPC> aClass = NPC.class;
                return true;
            }catch (NoClassDefFoundError e){
                return false;
            }
        }
    },
    FLYING {//飞行生物
        @Override
        public boolean canClear(Entity entity) {
            return entity instanceof Flying;
        }
        @Override
        public boolean canRun() {
            try {
                final Class<Flying> aClass = Flying.class;
                return true;
            }catch (NoClassDefFoundError e){
                return false;
            }
        }
    },
    GOLEM {//傀儡
        @Override
        public boolean canClear(Entity entity) {
            return entity instanceof Golem;
        }
        @Override
        public boolean canRun() {
            try {
                final Class<Golem> aClass = Golem.class;
                return true;
            }catch (NoClassDefFoundError e){
                return false;
            }
        }
    },
    SLIME { //史莱姆
        @Override
        public boolean canClear(Entity entity) {
            return entity instanceof Slime;
        }
        @Override
        public boolean canRun() {
            try {
                final Class<Slime> aClass = Slime.class;
                return true;
            }catch (NoClassDefFoundError e){
                return false;
            }
        }
    },
    AMBIENT {//环境生物
        @Override
        public boolean canClear(Entity entity) {
            return entity instanceof Ambient;
        }
        @Override
        public boolean canRun() {
            try {
                final Class<Ambient> aClass = Ambient.class;
                return true;
            }catch (NoClassDefFoundError e){
                return false;
            }
        }
    };

    /**
     * The constants are independent tests, so one entity can satisfy several of them if its type
     * implements several of these interfaces.
     */
    public abstract boolean canClear(Entity entity);
    public abstract boolean canRun();
}
