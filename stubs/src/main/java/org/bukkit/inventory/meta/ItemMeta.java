// Stand-in for the Bukkit API (Spigot 1.20.4 shape): only the members the plug-in and bStats call.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

public interface ItemMeta extends Cloneable {
    String getDisplayName();
    void setDisplayName(String name);
    List<String> getLore();
    void setLore(List<String> lore);
    boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);
    boolean hasEnchants();
    void addItemFlags(ItemFlag... itemFlags);
    PersistentDataContainer getPersistentDataContainer();
    ItemMeta clone();
}
