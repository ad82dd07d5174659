// Stand-in for the game's class, for running the mod outside the game.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.main.ClassPath;

public class TranslatableComponent implements Component {
    /**
     * Only %s and %n$s are replaced here; the game also turns %% into one %, which stays doubled
     * here.
     */
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?s");
    private static Map<String, String> language;
    private final String key;
    private final Object[] args;

    public TranslatableComponent(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        Matcher m = ARG.matcher(language().getOrDefault(key, key));
        StringBuilder out = new StringBuilder();
        for (int next = 0; m.find(); ) {
            int i = m.group(1) == null ? next++ : Integer.parseInt(m.group(1)) - 1;
            Object arg = i < args.length ? args[i] : "";
            m.appendReplacement(out, Matcher.quoteReplacement(arg instanceof Component c ? c.getString() : String.valueOf(arg)));
        }
        return m.appendTail(out).toString();
    }

    // Every assets/<namespace>/lang/en_us.json on the class path.
    private static synchronized Map<String, String> language() {
        // The game looks keys up in its selected language; this always uses the English files.
        if (language == null) {
            language = new HashMap<>();
            try {
                for (String name : ClassPath.find(Pattern.compile("assets/[^/]+/lang/en_us\\.json"))) {
                    for (URL url : Collections.list(TranslatableComponent.class.getClassLoader().getResources(name))) {
                        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                            language.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() { }.getType()));
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read the language files", e);
            }
        }
        return language;
    }
}
