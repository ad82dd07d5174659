// Stand-in for the game's launcher, for running the mod outside the game.
package net.minecraft.client.main;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

// Defines the game's and the mod's classes itself, through the mixin transformer; everything else is the parent's.
class GameClassLoader extends ClassLoader {
    private static final List<String> GAME = List.of("net.minecraft.", "com.mojang.", "net.minecraftforge.", "dev.ftb.");
    private final IMixinTransformer transformer;
    private final List<String> modRoots;
    private final List<String> parentPackages;

    GameClassLoader(ClassLoader parent, IMixinTransformer transformer, List<String> modRoots, List<String> mixinPackages) {
        super(parent);
        this.transformer = transformer;
        this.modRoots = modRoots;
        this.parentPackages = new ArrayList<>(mixinPackages);
        parentPackages.add("net.minecraft.client.main.");
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                URL url = parentPackages.stream().anyMatch(name::startsWith) ? null : getParent().getResource(name.replace('.', '/') + ".class");
                if (url == null || GAME.stream().noneMatch(name::startsWith) && modRoots.stream().noneMatch(url.toString()::startsWith)) {
                    return super.loadClass(name, resolve);
                }
                byte[] bytes;
                try (InputStream in = url.openStream()) {
                    bytes = transformer.transformClass(MixinEnvironment.getCurrentEnvironment(), name, in.readAllBytes());
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) {
                resolveClass(loaded);
            }
            return loaded;
        }
    }
}
