package it.pose.trophies.manager;

import it.pose.trophies.TrophiesPlugin;
import it.pose.trophies.gui.GuiButton;
import it.pose.trophies.model.Trophy;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Builds the physical trophy item; the trophy id in its persistent data is what marks it as a
 * trophy.
 */
public class TrophyItemFactory {

    private final NamespacedKey trophyIdKey;

    public TrophyItemFactory(TrophiesPlugin plugin) {
        // Namespaced by this plugin, so a same-named key set by another plugin is not read as a
        // trophy id.
        this.trophyIdKey = new NamespacedKey(plugin, "trophy_id");
    }

    public ItemStack createItem(Trophy trophy) {
        ItemStack item = GuiButton.builder()
                .material(trophy.getMaterial())
                .skullTexture(trophy.getCustomHeadTexture())
                .name(trophy.getName())
                .lore(trophy.getLore())
                .build()
                .getItemStack();
        // The meta is a copy, so the id is stored on the item only once it is set back.
        ItemMeta meta = item.getItemMeta();
        meta.getPersistentDataContainer().set(trophyIdKey, PersistentDataType.STRING, trophy.getId());
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Null for null, plain and untagged items.
     */
    public String getTrophyId(ItemStack item) {
        // getItemMeta can return null, e.g. for air.
        ItemMeta meta = item == null ? null : item.getItemMeta();
        return meta == null ? null : meta.getPersistentDataContainer().get(trophyIdKey, PersistentDataType.STRING);
    }
}
