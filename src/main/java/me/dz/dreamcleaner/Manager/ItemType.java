/*
 * Defines the categories of entity that the cleaner may remove. Each constant answers canClear for
 * a single entity and canRun for whether its category works on the running server. ITEM and
 * DENSEITEM check dropped item stacks against protection lists held in static collections on
 * DreamCleaner: ITEM reads the item* lists and DENSEITEM the dense* lists. A true result means no
 * rule protects the drop. When the bind integration is enabled, bound stacks always return false,
 * and those with an owner are handed back through a scheduled task. The other constants are plain
 * type checks.
 */
package me.dz.dreamcleaner.Manager;

import java.util.ArrayList;

import me.dz.dreamcleaner.DreamCleaner;
import me.dz.dreamcleaner.Utils.ItemUtils;
import me.mcdcs.dreambind.Api.DItem;
import me.mcdcs.dreambind.DreamBind;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Painting;
import org.bukkit.entity.ShulkerBullet;
import org.bukkit.entity.Snowball;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 描述：掉落物枚举
 */
public enum ItemType {
    /**
     * Rules run in a fixed order and the first match protects the drop: exact material string,
     * material containing a fragment, exact display name, name containing a fragment, any exact
     * lore line, then a fragment anywhere in the lore. Any entity that is not an Item yields
     * false.
     */
    ITEM { //普通物品
        @Override
        public boolean canClear(Entity entity) {
            if(entity instanceof Item) {
                final Item item = (Item) entity;
                final ItemStack itemStack=item.getItemStack();
                // A bound stack returns false even when it has no owner; only with an owner does
                // the separate task remove it and return it.
                if(DreamCleaner.dreamBind){
                   final DItem dItem=new DItem(itemStack);
                    if(dItem.isBind()){
                        if(dItem.getOwner()!=null){
                            // runTask executes this body on the server's main thread in a later
                            // tick, so the removal and hand-back happen after canClear has already
                            // returned false.
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    entity.remove();
                                    DreamBind.addItem(itemStack,dItem.getOwner());
                                }
                            }.runTask(DreamCleaner.pl);
                        }
                       return false;
                    }
                }

                final String typeName = itemStack.getType().toString();

                // itemType entries must equal the material's string form, such as DIAMOND_SWORD,
                // while itemVagueType entries below match any part of it. The size checks only
                // skip empty lists.
                if(DreamCleaner.itemType.size()>0&&DreamCleaner.itemType.contains(typeName)) {
                    return false;
                }
                if(DreamCleaner.itemVagueType.size()>0){
                    for (String msg : DreamCleaner.itemVagueType) {
                        if (typeName.contains(msg)) {
                            return false;
                        }
                    }
                }
                final String name= ItemUtils.getName(itemStack);
                if(DreamCleaner.itemName.size()>0&&DreamCleaner.itemName.contains(name)) {
                    return false;
                }
                if(DreamCleaner.itemVagueName.size()>0){
                    for (String msg : DreamCleaner.itemVagueName) {
                        if (name.contains(msg)) {
                            return false;
                        }
                    }
                }
                final ArrayList<String> lore = ItemUtils.getLore(itemStack);
                if(lore.size()>0){
                    if(DreamCleaner.itemLore.size()>0){
                        for (String msg : lore) {
                            if (DreamCleaner.itemLore.contains(msg)) {
                                return false;
                            }
                        }
                    }
                    if (DreamCleaner.itemVagueLore.size() > 0) {
                        // ArrayList.toString joins lines as "[line1, line2]", so a fragment here
                        // can also match text that spans two lines or includes the brackets and
                        // separators, unlike the whole-line check above.
                        String loreText = lore.toString();
                        for (String msg : DreamCleaner.itemVagueLore) {
                            if (loreText.contains(msg)) {
                                return false;
                            }
                        }
                    }
                }

                // Reached only when no protection rule matched.
                return true;
            }
            return false;
        }
        @Override
        public boolean canRun() {
            return true;
        }
    },
    /**
     * Same rule chain and bind handling as ITEM, but read from the dense* collections, so the two
     * modes can protect different items. Editing one chain leaves the other unchanged.
     */
    DENSEITEM{ //密集清理
        @Override
        public boolean canClear(Entity entity) {
            if(entity instanceof Item) {
                final Item item = (Item) entity;
                final ItemStack itemStack=item.getItemStack();
                if(DreamCleaner.dreamBind){
                    final DItem dItem=new DItem(itemStack);
                    if(dItem.isBind()){
                        if(dItem.getOwner()!=null){
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    entity.remove();
                                    DreamBind.addItem(itemStack,dItem.getOwner());
                                }
                            }.runTask(DreamCleaner.pl);
                        }
                        return false;
                    }
                }

                final String typeName = itemStack.getType().toString();

                if(DreamCleaner.denseType.size()>0&&DreamCleaner.denseType.contains(typeName)) {
                    return false;
                }
                if(DreamCleaner.denseVagueType.size()>0){
                    for (String msg : DreamCleaner.denseVagueType) {
                        if (typeName.contains(msg)) {
                            return false;
                        }
                    }
                }
                final String name= ItemUtils.getName(itemStack);
                if(DreamCleaner.denseName.size()>0&&DreamCleaner.denseName.contains(name)) {
                    return false;
                }
                if(DreamCleaner.denseVagueName.size()>0){
                    for (String msg : DreamCleaner.denseVagueName) {
                        if (name.contains(msg)) {
                            return false;
                        }
                    }
                }
                final ArrayList<String> lore = ItemUtils.getLore(itemStack);
                if(lore.size()>0){
                    if(DreamCleaner.denseLore.size()>0){
                        for (String msg : lore) {
                            if (DreamCleaner.denseLore.contains(msg)) {
                                return false;
                            }
                        }
                    }
                    if (DreamCleaner.denseVagueLore.size() > 0) {
                        String loreText = lore.toString();
                        for (String msg : DreamCleaner.denseVagueLore) {
                            if (loreText.contains(msg)) {
                                return false;
                            }
                        }
                    }
                }

                return true;
            }
            return false;
        }
        @Override
        public boolean canRun() {
            return true;
        }
    },
    FRAME { //物品展示框
        @Override
        public boolean canClear(Entity entity) {
            // Every item frame matches, whatever it holds; its contents are not checked.
            return entity instanceof ItemFrame;
        }
        @Override
        public boolean canRun() {
            // The class literal makes the JVM resolve ItemFrame. On a server API without it, the
            // NoClassDefFoundError is caught and the category reports false instead of failing.
            try {
                final Class<ItemFrame> aClass = ItemFrame.class;
                return true;
            }catch (NoClassDefFoundError e){
                return false;
            }
        }
    },
    BOAT { //船
        @Override
        public boolean canClear(Entity entity) {
            if(entity instanceof Boat) {
               final Boat boat = (Boat) entity;
               // Only a boat with no passengers is clearable, so ridden boats stay.
               return boat.getPassengers().size()==0;
            }
            return false;
        }
        @Override
        public boolean canRun() {
            try {
                final Class<Boat> aClass = Boat.class;
                return true;
            }catch (NoClassDefFoundError e){
                return false;
            }
        }
    },
    EXP  {//经验球
        @Override
        public boolean canClear(Entity entity) {
            return entity instanceof ExperienceOrb;
        }
        @Override
        public boolean canRun() {
            try {
                final Class<ExperienceOrb> aClass = ExperienceOrb.class;
                return true;
            }catch (NoClassDefFoundError e){
                return false;
            }
        }
    },
    FALLINGBLOCK  {//下落的方块
        @Override
        public boolean canClear(Entity entity) {
            return entity instanceof FallingBlock;
        }
        @Override
        public boolean canRun() {
            try {
                final Class<FallingBlock> aClass = FallingBlock.class;
                return true;
            }catch (NoClassDefFoundError e){
                return false;
            }
        }
    },
    PAINTING  {//画
        @Override
        public boolean canClear(Entity entity) {
            return entity instanceof Painting;
        }
        @Override
        public boolean canRun() {
            try {
                final Class<Painting> aClass = Painting.class;
                return true;
            }catch (NoClassDefFoundError e){
                return false;
            }
        }
    },
    MINECART  {//矿车
        @Override
        public boolean canClear(Entity entity) {
            // instanceof also accepts any sub-interface of Minecart the server defines, and a
            // cart's contents are not examined.
            return entity instanceof Minecart;
        }
        @Override
        public boolean canRun() {
            try {
                final Class<Minecart> aClass = Minecart.class;
                return true;
            }catch (NoClassDefFoundError e){
                return false;
            }
        }
    },
    ARROW {//箭
        @Override
        public boolean canClear(Entity entity) {
            // Subtypes of Arrow defined by the server API match as well.
            return entity instanceof Arrow;
        }
        @Override
        public boolean canRun() {
            try {
                final Class<Arrow> aClass = Arrow.class;
                return true;
            }catch (NoClassDefFoundError e){
                return false;
            }
        }
    },
    SNOWBALL { //雪球
        @Override
        public boolean canClear(Entity entity) {
            return  entity instanceof Snowball;
        }
        @Override
        public boolean canRun() {
            try {
                final Class<Snowball> aClass = Snowball.class;
                return true;
            }catch (NoClassDefFoundError e){
                return false;
            }
        }
    },
    FIREBALL { //火球
        @Override
        public boolean canClear(Entity entity) {
            // Any subtype of Fireball matches too.
            return  entity instanceof Fireball;
        }
        @Override
        public boolean canRun() {
            try {
                final Class<Fireball> aClass = Fireball.class;
                return true;
            }catch (NoClassDefFoundError e){
                return false;
            }
        }
    },
    SHULKERBULLET{//潜影贝(导弹)
        @Override
        public boolean canClear(Entity entity) {
            return  entity instanceof ShulkerBullet;
        }
        @Override
        public boolean canRun() {
            try {
                final Class<ShulkerBullet> aClass = ShulkerBullet.class;
                return true;
            }catch (NoClassDefFoundError e){
                return false;
            }
        }
    };
    /**
     * Every override tests the entity's type first, so entities outside the category always get
     * false.
     */
    public abstract boolean canClear(Entity entity);
    /**
     * The two item modes return true unconditionally; each other constant depends on whether its
     * entity class resolves.
     */
    public abstract boolean canRun();
}
