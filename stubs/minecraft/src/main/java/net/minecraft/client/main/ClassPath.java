// Stand-in for the game's launcher, for running the mod outside the game.
package net.minecraft.client.main;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

// The class path's folders and jars, and the names of the files in them.
public final class ClassPath {
    public static List<Path> roots() {
        return Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator))
                .filter(entry -> !entry.isEmpty()).map(Paths::get).filter(Files::exists).toList();
    }

    public static List<String> entries(Path root) throws IOException {
        if (Files.isDirectory(root)) {
            try (Stream<Path> files = Files.walk(root)) {
                return files.filter(Files::isRegularFile).map(file -> root.relativize(file).toString().replace(File.separatorChar, '/')).toList();
            }
        }
        try (ZipFile zip = new ZipFile(root.toFile())) {
            return zip.stream().map(ZipEntry::getName).toList();
        }
    }

    public static Set<String> find(Pattern name) throws IOException {
        Set<String> found = new TreeSet<>();
        for (Path root : roots()) {
            entries(root).stream().filter(entry -> name.matcher(entry).matches()).forEach(found::add);
        }
        return found;
    }
}
