// Stand-in for FML (the loaded mods): answers for the mods the boot was told are present.
package net.neoforged.fml;

import java.util.Set;

public final class ModList {
    private static ModList instance;
    private final Set<String> loaded;

    private ModList(Set<String> loaded) {
        this.loaded = loaded;
    }

    /** Called once by the boot with the ids of every loaded mod. */
    public static void setLoaded(Set<String> modIds) {
        instance = new ModList(Set.copyOf(modIds));
    }

    public static ModList get() { return instance; }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }
}
