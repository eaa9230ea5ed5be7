import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * The build's Android step, run by Maven before compiling (java PrepareAndroid.java basedir):
 * unpacks the classes of every AAR onto the class path, rewrites the libraries' resources for
 * Debian's aapt v1, compiles them with the app's resources, writes R for the app and for each
 * library package, and writes the test_config.properties through which Robolectric finds them.
 */
public class PrepareAndroid {
    static final String APP_PACKAGE = "com.norderen.android.mapapp";
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");
        Path libRes = target.resolve("libres");
        Map<String, Path> libraries = new LinkedHashMap<>();

        List<Path> mainAars = list(target.resolve("aar/main"));
        List<String> mainNames = new ArrayList<>();
        for (Path aar : mainAars) {
            mainNames.add(aar.getFileName().toString());
            unpackClasses(aar, classes);
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path dir = libRes.resolve(name);
            if (extractLibrary(aar, dir)) libraries.put(name, dir);
        }
        for (Path aar : list(target.resolve("aar/test"))) {
            if (!mainNames.contains(aar.getFileName().toString())) unpackClasses(aar, testClasses);
        }

        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        Path apk = target.resolve("resources.ap_");
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-I", FRAMEWORK, "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (Path dir : libraries.values()) {
            if (Files.isDirectory(dir.resolve("res"))) { cmd.add("-S"); cmd.add(dir.resolve("res").toString()); }
        }
        cmd.addAll(List.of("-J", gen.toString(), "-F", apk.toString(), "--output-text-symbols", target.toString()));
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Map<String, String> symbols = readSymbols(target.resolve("R.txt"));
        Map<String, List<String>> byPackage = new LinkedHashMap<>();
        for (Path dir : libraries.values()) {
            Path rTxt = dir.resolve("R.txt");
            String pkg = Files.readString(dir.resolve("package")).trim();
            if (!Files.exists(rTxt) || pkg.equals(APP_PACKAGE)) continue;
            byPackage.computeIfAbsent(pkg, k -> new ArrayList<>()).addAll(Files.readAllLines(rTxt));
        }
        for (Map.Entry<String, List<String>> e : byPackage.entrySet()) {
            writeLibraryR(gen, e.getKey(), e.getValue(), symbols);
        }

        Path assets = base.resolve("src/main/assets");
        if (!Files.isDirectory(assets)) { assets = target.resolve("assets"); Files.createDirectories(assets); }
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_merged_assets=" + assets + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().toList();
        }
    }

    /** Unzips the AAR's classes.jar and libs/*.jar into the given class folder. */
    static void unpackClasses(Path aar, Path into) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry entry : zip.stream().toList()) {
                String n = entry.getName();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(entry))) {
                        for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                            if (c.isDirectory() || c.getName().startsWith("META-INF/")) continue;
                            Path out = into.resolve(c.getName());
                            Files.createDirectories(out.getParent());
                            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
    }

    static final Pattern HIGH_API = Pattern.compile("-v(\\d+)(?:-|$)");
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
    static final Pattern ID_ITEM = Pattern.compile("<id name=\"([^\"]+)\"\\s*/>");
    static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>");
    static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile("<attr format=\"[^\"]*\" (name=\"android:)");

    /** Extracts R.txt, the package name and res/ rewritten for aapt v1. Returns false without res or R.txt. */
    static boolean extractLibrary(Path aar, Path dir) throws IOException {
        deleteTree(dir);
        Map<String, String> files = new HashMap<>();
        Map<String, String> macros = new HashMap<>();
        String pkg = null;
        boolean hasR = false;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry entry : zip.stream().toList()) {
                String n = entry.getName();
                if (entry.isDirectory()) continue;
                if (n.equals("AndroidManifest.xml")) {
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip, entry));
                    if (m.find()) pkg = m.group(1);
                } else if (n.equals("R.txt")) {
                    Files.createDirectories(dir);
                    Files.writeString(dir.resolve("R.txt"), read(zip, entry));
                    hasR = true;
                } else if (n.startsWith("res/")) {
                    String folder = n.split("/")[1];
                    Matcher v = HIGH_API.matcher(folder);
                    if (v.find() && Integer.parseInt(v.group(1)) >= 30) continue;
                    if (!n.endsWith(".xml")) {
                        Path out = dir.resolve(n);
                        Files.createDirectories(out.getParent());
                        try (InputStream in = zip.getInputStream(entry)) { Files.copy(in, out); }
                        continue;
                    }
                    String text = read(zip, entry);
                    Matcher m = MACRO.matcher(text);
                    while (m.find()) macros.put(m.group(1), m.group(2).trim());
                    files.put(n, text);
                }
            }
        }
        if (pkg == null || !hasR) return false;
        Files.writeString(dir.resolve("package"), pkg);
        for (Map.Entry<String, String> e : files.entrySet()) {
            String text = MACRO.matcher(e.getValue()).replaceAll("");
            for (Map.Entry<String, String> macro : macros.entrySet()) {
                text = text.replace("@macro/" + macro.getKey() + "<", macro.getValue() + "<")
                        .replace("@macro/" + macro.getKey() + "\"", macro.getValue() + "\"");
            }
            text = ID_ITEM.matcher(text).replaceAll("<item type=\"id\" name=\"$1\"/>");
            text = PERCENT_DIMEN.matcher(text).replaceAll("<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            text = ANDROID_ATTR_FORMAT.matcher(text).replaceAll("<attr $1");
            text = text.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>")
                    .replace("android:lStar=", "app:android_lStar=");
            if (text.contains("app:android_lStar=") && !text.contains("xmlns:app=")) {
                text = text.replaceFirst("<selector", "<selector xmlns:app=\"http://schemas.android.com/apk/res-auto\"");
            }
            if (!e.getKey().startsWith("res/values")) text = text.replace("\"@id/", "\"@+id/");
            Path out = dir.resolve(e.getKey());
            Files.createDirectories(out.getParent());
            Files.writeString(out, text);
        }
        return true;
    }

    static String read(ZipFile zip, ZipEntry entry) throws IOException {
        try (InputStream in = zip.getInputStream(entry)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Reads aapt's R.txt: "int type name value" and "int[] styleable name { ... }". */
    static Map<String, String> readSymbols(Path rTxt) throws IOException {
        Map<String, String> symbols = new HashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) symbols.put(parts[1] + " " + parts[2], parts[3]);
        }
        return symbols;
    }

    /** Writes R for a library package with the names of its R.txt and the values aapt gave them. */
    static void writeLibraryR(Path gen, String pkg, List<String> names, Map<String, String> symbols) throws IOException {
        Map<String, StringBuilder> types = new LinkedHashMap<>();
        Map<String, Boolean> seen = new HashMap<>();
        for (String line : names) {
            String[] parts = line.split(" ", 4);
            if (parts.length < 3) continue;
            String key = parts[1] + " " + parts[2];
            String value = symbols.get(key);
            if (value == null || seen.put(key, true) != null) continue;
            types.computeIfAbsent(parts[1], k -> new StringBuilder())
                    .append("    public static ").append(parts[0]).append(' ').append(parts[2])
                    .append(" = ").append(parts[0].equals("int[]") ? "new int[]" + value : value).append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
            src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        }
        src.append("}\n");
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, src.toString());
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted((a, b) -> b.compareTo(a)).toList()) Files.delete(p);
        }
    }
}
