// Stand-in for FML (a config specification): only the members this mod and the boot call.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

public interface IConfigSpec {
    /** Reads the file's values, putting defaults in for what is absent or invalid; true when the file must be written back. */
    boolean load(CommentedConfig config);
}
