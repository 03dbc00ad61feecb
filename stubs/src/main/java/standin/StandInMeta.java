// Stand-in server: item meta (name, lore, enchants, flags, persistent data; heads also an owner and
// a profile).
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.profile.PlayerProfile;

public class StandInMeta implements ItemMeta {

    private String displayName;
    private List<String> lore;
    private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private Map<Enchantment, Integer> enchants = new HashMap<>();
    private Map<NamespacedKey, Object> data = new HashMap<>();

    public static ItemMeta forType(Material type) {
        return type == Material.PLAYER_HEAD ? new Skull() : new StandInMeta();
    }

    @Override
    public String getDisplayName() { return displayName; }

    @Override
    public void setDisplayName(String name) { this.displayName = name; }

    @Override
    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }

    @Override
    public void setLore(List<String> lore) { this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore); }

    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        // Stores any level and ignores ignoreLevelRestriction, unlike Bukkit, which refuses a
        // level outside the enchantment's range unless that flag is true.
        return !Integer.valueOf(level).equals(enchants.put(ench, level));
    }

    @Override
    public boolean hasEnchants() { return !enchants.isEmpty(); }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) { flags.addAll(Arrays.asList(itemFlags)); }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return new PersistentDataContainer() {
            @Override
            public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) { data.put(key, value); }

            @Override
            public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
                Object value = data.get(key);
                return type.getComplexType().isInstance(value) ? type.getComplexType().cast(value) : null;
            }
        };
    }

    @Override
    public StandInMeta clone() {
        try {
            StandInMeta copy = (StandInMeta) super.clone();
            copy.lore = getLore();
            copy.flags = flags.clone();
            copy.enchants = new HashMap<>(enchants);
            copy.data = new HashMap<>(data);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** Everything that makes two metas equal, so equal items stack. */
    protected List<Object> state() { return Arrays.asList(displayName, lore, flags, enchants, data); }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && state().equals(((StandInMeta) o).state());
    }

    @Override
    public int hashCode() { return state().hashCode(); }

    public static class Skull extends StandInMeta implements SkullMeta {

        private UUID owner;
        private PlayerProfile profile;

        @Override
        public boolean setOwningPlayer(OfflinePlayer player) {
            this.owner = player == null ? null : player.getUniqueId();
            return true;
        }

        @Override
        public void setOwnerProfile(PlayerProfile profile) { this.profile = profile; }

        @Override
        protected List<Object> state() {
            List<Object> state = new ArrayList<>(super.state());
            state.add(owner);
            state.add(profile);
            return state;
        }
    }
}
