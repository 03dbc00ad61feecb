/*
 * Holds one player's trophy ids in two separate sets, unlocked and placed; the code never requires
 * a trophy to be unlocked before it is placed.
 */
package it.pose.trophies.model;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PlayerTrophyData {

	private final UUID playerUuid;
	private final Set<String> unlockedTrophies;
	private final Set<String> placedTrophies;

	public PlayerTrophyData(UUID playerUuid) {
		this.playerUuid = playerUuid;
		this.unlockedTrophies = new HashSet<>();
		this.placedTrophies = new HashSet<>();
	}

	/**
	 * Copies both sets, so later changes to the caller's sets do not reach this object.
	 */
	public PlayerTrophyData(UUID playerUuid, Set<String> unlocked, Set<String> placed) {
		this.playerUuid = playerUuid;
		this.unlockedTrophies = new HashSet<>(unlocked);
		this.placedTrophies = new HashSet<>(placed);
	}

	public UUID getPlayerUuid() {
		return playerUuid;
	}

	public boolean isUnlocked(String trophyId) {
		return unlockedTrophies.contains(trophyId);
	}

	/**
	 * Returns false when the id was already unlocked, so callers can detect a first unlock.
	 */
	public boolean unlock(String trophyId) {
		return unlockedTrophies.add(trophyId);
	}

	public Set<String> getUnlockedTrophies() {
		// Unmodifiable snapshot: edits to it throw, and later unlocks do not appear.
		return Set.copyOf(unlockedTrophies);
	}

	public boolean isPlaced(String trophyId) {
		return placedTrophies.contains(trophyId);
	}

	/**
	 * Empties both sets but keeps the UUID.
	 */
	public void clearData() {
		unlockedTrophies.clear();
		placedTrophies.clear();
	}

	public boolean place(String trophyId) {
		return placedTrophies.add(trophyId);
	}

	public Set<String> getPlacedTrophies() {
		return Set.copyOf(placedTrophies);
	}
}
