/*
 * Runs a recycle bin made of numbered 54-slot chest pages held in static lists. reset rebuilds the
 * pages from DreamCleaner settings. addItem sends each item through canJoin and puts the ones that
 * pass into the first page with a free slot, then tells every player how many were added. A static
 * lock flag is set while addItem and reset run, and open refuses to show a page while it is set.
 * The open list records players who were shown a page, so reset can close their views first.
 */
package me.dz.dreamcleaner.Utils;

import java.util.ArrayList;

import me.dz.dreamcleaner.DreamCleaner;
import me.mcdcs.dreambind.Api.DItem;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class TrashUtils {
    /**
     * The pages in order. open takes a zero-based index into this list, and reset replaces the
     * whole list.
     */
    public static ArrayList<Inventory> invList = new ArrayList<>();
    public static ArrayList<Player> open = new ArrayList<>();
    /**
     * open checks this flag. addItem and reset set it on entry and clear it on each return path
     * shown.
     */
    public static boolean lock = false;

    public static void open(Player p, int i) {
        if (lock) {
            MsgUtils.chat(p, MsgUtils.lang("trashLock"));
            return;
        }
        // An index out of range does nothing and sends no message. For example, with three pages
        // only 0 to 2 open a page.
        if (i >= 0 && i < invList.size()) {
            p.openInventory(invList.get(i));
            open.add(p);
        }
    }

    /**
     * Puts the accepted items into the bin. If there are no pages, or every page is full at the
     * start, nothing is added and no message is sent.
     */
    public static void addItem(ArrayList<ItemStack> items) {
        lock = true;
        Inventory inv = getHasEmpty();
        if (inv != null) {
            int i = 0;
            //把物品添加入回收站
            for (ItemStack itemStack : items) {
                //判断 - 当前箱子是否有剩余格子
                if (inv.firstEmpty() == -1)
                    if ((inv = getHasEmpty()) == null) {
                        // Every page is full, so the rest of the items are dropped. The broadcast
                        // is skipped even if some items were already added.
                        lock = false;
                        return;
                    }
                // Items rejected by canJoin are skipped and not counted, so i counts only the
                // items added.
                if (canJoin(itemStack)) {
                    inv.addItem(itemStack);
                    i++;
                }
            }
            //广播通知回收站有新的东西 - 判断
            if (i > 0) {
                String msg = DreamCleaner.trashMsg.get("join")
                        .replace("<prefix>", DreamCleaner.prefix)
                        .replace("<n>", i + "");
                // Sends a chat line that shows the trashShow text on hover and runs "/dcr open"
                // when clicked. If the server lacks the Spigot chat methods, the NoSuchMethodError
                // is caught and the plain text is broadcast instead.
                try {
                    //初始化信息
                    TextComponent text = new TextComponent(msg);
                    //显示悬浮文本
                    text.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, TextComponent.fromLegacyText(MsgUtils.format(MsgUtils.lang("trashShow")))));
                    //点击执行命令
                    text.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/dcr open"));
                    //遍历执行
                    Bukkit.getOnlinePlayers().forEach(player -> player.spigot().sendMessage(text));
                    //后台也就发一下完事
                    System.out.println(msg);
                } catch (NoSuchMethodError ignored) {
                    Bukkit.broadcastMessage(msg);
                }
            }
        }
        lock = false;
    }

    /**
     * Returns the first page in list order that has a free slot (firstEmpty is -1 when a page is
     * full). Returns null when every page is full or there are no pages.
     */
    public static Inventory getHasEmpty() {
        for (Inventory inventory : invList) {
            if (inventory.firstEmpty() != -1) return inventory;
        }
        return null;
    }

    //加载回收站
    public static void reset() {
        lock = true;
        if (open.size() > 0) {
            // Loops over a copy so the loop is not disturbed if open changes while the views
            // close.
            for (Player player : new ArrayList<>(open)) {
                player.closeInventory();
            }
        }
        // The old pages and everything in them are dropped.
        invList = new ArrayList<>();
        for (int i = 0; i < DreamCleaner.trashSize; i++) {
            // Page titles count from 1, so with trashSize 2 the titles are trashTitle followed by
            // 1 and 2. Material.valueOf throws if a configured type name is unknown.
            Inventory inv = Bukkit.createInventory(null, 54, DreamCleaner.trashTitle + (i + 1));
            ItemStack upItem = new ItemStack(Material.valueOf(DreamCleaner.trashUpType));
            ItemMeta upMeta = upItem.getItemMeta();
            assert upMeta != null;
            upMeta.setDisplayName(DreamCleaner.trashUpName);
            ArrayList<String> list = new ArrayList<>(DreamCleaner.trashUpLore);
            for (String msg : list) {
                if (msg.contains("<n>")) {
                    list.set(list.indexOf(msg), msg.replace("<n>", (i + 1) + ""));
                }
            }
            upMeta.setLore(list);
            upItem.setItemMeta(upMeta);
            // Slots 45 and 53 are the bottom-left and bottom-right corners of the six-row chest.
            inv.setItem(45, upItem);
            ItemStack downItem = new ItemStack(Material.valueOf(DreamCleaner.trashDownType));
            ItemMeta downMeta = downItem.getItemMeta();
            assert downMeta != null;
            downMeta.setDisplayName(DreamCleaner.trashDownName);
            list = new ArrayList<>(DreamCleaner.trashDownLore);
            for (String msg : list) {
                if (msg.contains("<n>")) {
                    list.set(list.indexOf(msg), msg.replace("<n>", (i + 1) + ""));
                }
            }
            downMeta.setLore(list);
            downItem.setItemMeta(downMeta);
            inv.setItem(53, downItem);
            invList.add(inv);
        }
        lock = false;
    }

    //判断物品是否能入站
    public static boolean canJoin(ItemStack itemStack) {
        //判断 - 物品是否为空
        if (itemStack == null || itemStack.getType() == Material.AIR) return false;
        //判断 - 是否有约束
        if (DreamCleaner.dreamBind) {
            // When DreamBind support is on, bound items are never taken.
            DItem dItem = new DItem(itemStack);
            if (dItem.isBind()) return false;
        }
        //判断 - 是否在白名单
        //精确类型
        String typeName = itemStack.getType().toString();
        // The lists below are whitelists, so a match keeps the item out of the bin.
        if (DreamCleaner.trashType.size() > 0) {
            //存在于精确白名单
            if (DreamCleaner.trashType.contains(typeName)) return false;
        }
        if (DreamCleaner.trashVagueType.size() > 0) {
            //类型包括于模糊白名单
            for (String msg : DreamCleaner.trashVagueType) {
                // This is a substring match on the material name, so an entry "SWORD" keeps out
                // DIAMOND_SWORD.
                if (typeName.contains(msg)) return false;
            }
        }
        //精确名称
        String name = ItemUtils.getName(itemStack);
        if (DreamCleaner.trashName.size() > 0) {
            //存在于精确白名单
            if (DreamCleaner.trashName.contains(name)) return false;
        }
        if (DreamCleaner.trashVagueName.size() > 0) {
            //名称包括于模糊白名单
            for (String msg : DreamCleaner.trashVagueName) {
                if (name.contains(msg)) return false;
            }
        }
        //有lore时才判断lore
        ArrayList<String> lore = ItemUtils.getLore(itemStack);
        if (lore.size() > 0) {
            //精确存在于白名单
            if (DreamCleaner.trashLore.size() > 0) {
                for (String msg : lore) {
                    if (DreamCleaner.trashLore.contains(msg)) return false;
                }
            }
            //模糊白名单
            if (DreamCleaner.trashVagueLore.size() > 0) {
                // The lore is joined into one string such as "[a, b]", so a vague entry can match
                // text that spans two lore lines.
                String loreText = lore.toString();
                //判断 - lore是否包含白名单内中任意条模糊lore
                for (String msg : DreamCleaner.trashVagueLore) {
                    if (loreText.contains(msg)) return false;
                }
            }
        }
        // The item passed every check and may go into the bin.
        return true;
    }
}
