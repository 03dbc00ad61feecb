// Stand-in for the Bukkit API (Spigot 1.20.4 shape): only the members the plug-in and bStats call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {

    private MemorySection defaults;

    /** Defaults count for {@link #contains(String)} alone; the getters read the file's values. */
    public void setDefaults(MemorySection defaults) { this.defaults = defaults; }

    @Override
    public boolean contains(String path, boolean ignoreDefault) {
        return super.contains(path, true) || !ignoreDefault && defaults != null && defaults.contains(path, true);
    }

    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString());
    }

    public abstract String saveToString();
}
