// Stand-in for the game's launcher, for running the mod outside the game.
package net.minecraft.client.main;

import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public class Main {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static Function<String, String> console;

    public static void main(String[] args) throws Exception {
        Function<String, String> console = start(args);
        System.out.println("Commands: screen, press N, esc, pause, connect HOST:PORT, toasts, wait MS, quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // The game's own entry point has no such loop; here each line of standard input is one
        // console command, until quit or the end of input.
        for (String line = in.readLine(); line != null && !line.strip().equals("quit"); line = in.readLine()) {
            console.apply(line);
        }
        System.exit(0);
    }

    // Boots the game with the mods on the class path, in this JVM and once: later calls answer the same console.
    // Each apply(line) runs one console command and answers what it printed.
    @SuppressWarnings("unchecked")
    public static synchronized Function<String, String> start(String... args) {
        if (console != null) {
            return console;
        }
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            options.put(args[i], args[i + 1]);
        }
        // All three options must be given here, where the game's launcher requires only the access
        // token and gives the name a default.
        if (!options.keySet().containsAll(List.of("--username", "--uuid", "--accessToken"))) {
            throw new IllegalArgumentException("Usage: --username NAME --uuid UUID --accessToken TOKEN");
        }
        // Logging starts from this class loader, so the game's classes share its configuration.
        LoggerFactory.getLogger("Launcher").info("Game directory: {}", Paths.get("").toAbsolutePath());
        try {
            MixinBootstrap.init();
            List<String> modRoots = new ArrayList<>();
            List<String> mixinPackages = new ArrayList<>();
            List<String> modClasses = new ArrayList<>();
            for (Path root : ClassPath.roots()) {
                List<String> entries = ClassPath.entries(root);
                List<String> configs = entries.stream().filter(entry -> entry.endsWith(".mixins.json") && !entry.contains("/")).toList();
                if (configs.isEmpty() && !entries.contains("META-INF/mods.toml")) {
                    continue;
                }
                modRoots.add(Files.isDirectory(root) ? root.toUri().toURL().toString() : "jar:" + root.toUri().toURL() + "!/");
                for (String config : configs) {
                    Mixins.addConfiguration(config);
                    mixinPackages.add(JsonParser.parseString(new String(read(config), StandardCharsets.UTF_8)).getAsJsonObject().get("package").getAsString() + ".");
                }
                for (String entry : entries) {
                    if (entry.endsWith(".class") && isMod(read(entry))) {
                        modClasses.add(entry.substring(0, entry.length() - 6).replace('/', '.'));
                    }
                }
            }
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            MixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
            GameClassLoader loader = new GameClassLoader(Main.class.getClassLoader(), MixinService.transformerFactory.createTransformer(), modRoots, mixinPackages);
            MixinService.gameLoader = loader;
            console = (Function<String, String>) loader.loadClass("net.minecraft.client.Console")
                    .getMethod("start", String.class, String.class, String.class, List.class)
                    .invoke(null, options.get("--username"), options.get("--uuid"), options.get("--accessToken"), modClasses);
            return console;
        } catch (Exception e) {
            throw new IllegalStateException("The game failed to start", e);
        }
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = Main.class.getClassLoader().getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }

    private static boolean isMod(byte[] classBytes) {
        boolean[] found = {false};
        new ClassReader(classBytes).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                found[0] |= descriptor.equals(MOD);
                return null;
            }
        }, ClassReader.SKIP_CODE);
        return found[0];
    }
}
