// Stand-in for NeoForge (config specification), reading and writing TOML through night-config.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    @Override
    public boolean load(CommentedConfig config) {
        boolean corrected = false;
        for (ConfigValue<?> value : values) {
            corrected |= value.load(config);
        }
        return corrected;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String section) {
            path.add(section);
            // The pending comment is thrown away here, so a section never gets one; NeoForge's
            // builder instead attaches it to the section being pushed.
            comment = null;
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        private <V, C extends ConfigValue<V>> C add(C value) {
            values.add(value);
            comment = null;
            return value;
        }

        private List<String> path(String key) {
            List<String> full = new ArrayList<>(path);
            full.add(key);
            return full;
        }

        public <T> ConfigValue<T> define(String key, T defaultValue) {
            return add(new ConfigValue<>(path(key), comment, defaultValue, v -> defaultValue.getClass().isInstance(v)));
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(path(key), comment, defaultValue));
        }

        /** Elements failing the validator are dropped when the file is read. */
        public <T> ConfigValue<List<? extends T>> defineList(String key, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<List<? extends T>>(path(key), comment, defaultValue, v -> v instanceof List<?>) {
                @Override
                @SuppressWarnings("unchecked")
                Object correct(Object raw) {
                    return new ArrayList<>(((List<Object>) raw).stream().filter(elementValidator).toList());
                }
            });
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(new ArrayList<>(values));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final String comment;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private T value;

        ConfigValue(List<String> path, String comment, T defaultValue, Predicate<Object> validator) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        Object correct(Object raw) {
            return raw;
        }

        @SuppressWarnings("unchecked")
        boolean load(CommentedConfig config) {
            Object raw = config.get(path);
            if (raw instanceof Number n && defaultValue instanceof Integer) {
                raw = n.intValue();
            }
            boolean corrected = raw == null || !validator.test(raw);
            if (corrected) {
                raw = defaultValue;
            } else {
                Object fixed = correct(raw);
                corrected = !fixed.equals(raw);
                raw = fixed;
            }
            config.set(path, raw);
            if (comment != null) {
                config.setComment(path, comment);
            }
            value = (T) raw;
            return corrected;
        }

        public List<String> getPath() { return path; }

        /**
         * This replaces only the value get returns. NeoForge's set writes the value into the
         * loaded config, so a later save can persist it.
         */
        public void set(T value) { this.value = value; }

        @Override
        public T get() {
            if (value == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            return value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, String comment, boolean defaultValue) {
            super(path, comment, defaultValue, v -> v instanceof Boolean);
        }
    }
}
