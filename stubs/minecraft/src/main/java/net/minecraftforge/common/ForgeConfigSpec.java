// Stand-in for the mod loader's class, for running the mod outside the game.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.apache.commons.lang3.tuple.Pair;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    // Stand-in for the loader reading the file: "key = value" lines, strings quoted.
    public void load(Path file) {
        // A missing file stays missing here; the loader writes one holding the defaults.
        if (!Files.exists(file)) {
            return;
        }
        Map<String, String> read = new HashMap<>();
        try {
            for (String line : Files.readAllLines(file)) {
                line = line.strip();
                int equals = line.indexOf('=');
                if (equals > 0 && !line.startsWith("#")) {
                    // Table headers have no '=' and are skipped, so keys match flat; the library
                    // nests dotted paths in TOML tables.
                    read.put(line.substring(0, equals).strip(), line.substring(equals + 1).strip());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        values.forEach(value -> value.load(read.get(value.path)));
    }

    public static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private T value;

        ConfigValue(String path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
        }

        public T get() {
            return value == null ? defaultValue : value;
        }

        @SuppressWarnings("unchecked")
        void load(String raw) {
            if (raw != null) {
                // An int that is not a number throws here; the library corrects it to the default
                // instead.
                value = (T) (defaultValue instanceof String ? raw.replaceAll("^\"|\"$", "") : Integer.valueOf(raw));
            }
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(String path, int defaultValue, int min, int max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        void load(String raw) {
            if (raw != null && Integer.parseInt(raw) >= min && Integer.parseInt(raw) <= max) {
                super.load(raw);
            }
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<>(name, defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(name, defaultValue, min, max));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T built = consumer.apply(this);
            return Pair.of(built, build());
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }
    }
}
