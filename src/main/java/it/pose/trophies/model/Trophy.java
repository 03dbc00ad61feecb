package it.pose.trophies.model;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Color;
import org.bukkit.Material;

/**
 * A trophy as configured. Only the id is fixed; every other field has a setter and is changed in
 * place.
 */
public class Trophy {

    /**
     * Stored in trophies.yml by constant name, e.g. placement-mode: ALWAYS_PLACEABLE.
     */
    public enum PlacementMode {
        UNLOCK_REQUIRED,
        ALWAYS_PLACEABLE
    }

    private final String id;
    private String name;
    private int slot;
    private Material material;
    /**
     * Kept as given and returned as is, not copied, so changing the returned list changes this
     * trophy.
     */
    private List<String> lore;
    /**
     * Null and empty both mean no custom head, as hasCustomHead shows.
     */
    private String customHeadTexture;
    private Color particleColor;
    private PlacementMode placementMode;
    /**
     * Null means the showcase's configured locked-slot block is used.
     */
    private Material lockedMaterial;

    public Trophy(String id, String name, int slot, Material material, List<String> lore, String customHeadTexture,
                  Color particleColor, PlacementMode placementMode, Material lockedMaterial) {
        this.id = id;
        this.name = name;
        this.slot = slot;
        this.material = material;
        this.lore = lore;
        this.customHeadTexture = customHeadTexture;
        this.particleColor = particleColor;
        this.placementMode = placementMode;
        this.lockedMaterial = lockedMaterial;
    }

    /**
     * The same defaults TrophyManager.load gives a trophy whose keys are missing.
     */
    public static Trophy createDefault(String id) {
        // Gold block, colour 255,215,0, slot 0. Each call gets a new lore list, so no two default
        // trophies share one.
        return new Trophy(id, "&eTrophy", 0, Material.GOLD_BLOCK, new ArrayList<>(), null,
                Color.fromRGB(255, 215, 0), PlacementMode.UNLOCK_REQUIRED, null);
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getSlot() { return slot; }
    public void setSlot(int slot) { this.slot = slot; }
    public Material getMaterial() { return material; }
    public void setMaterial(Material material) { this.material = material; }
    public List<String> getLore() { return lore; }
    public void setLore(List<String> lore) { this.lore = lore; }
    public String getCustomHeadTexture() { return customHeadTexture; }
    public void setCustomHeadTexture(String customHeadTexture) { this.customHeadTexture = customHeadTexture; }
    public boolean hasCustomHead() { return customHeadTexture != null && !customHeadTexture.isEmpty(); }
    public Color getParticleColor() { return particleColor; }
    public void setParticleColor(Color particleColor) { this.particleColor = particleColor; }
    public PlacementMode getPlacementMode() { return placementMode; }
    public void setPlacementMode(PlacementMode placementMode) { this.placementMode = placementMode; }
    public Material getLockedMaterial() { return lockedMaterial; }
    public void setLockedMaterial(Material lockedMaterial) { this.lockedMaterial = lockedMaterial; }
}
