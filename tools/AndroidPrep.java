/*
 * Prepares Android library dependencies for a plain JDK build, in a fixed order. main fills the
 * static paths that every other method reads, so nothing else may run before it. The AAR jars are
 * unpacked on every run, each tracked by its own stamp file. The resource stage runs only when the
 * input signature differs from the last recorded one: prepareLibraries, then the extra framework
 * package (built once), then aapt, then writeLibraryRs. That order matters because writeLibraryRs
 * reads both the rtxt files that prepareLibraries copies and the R.txt that aapt writes.
 */
import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The build's prepare step, run by exec-maven-plugin in generate-sources (JDK only):
 * unpacks the AAR libraries that Maven resolved (classes to target/classes, test ones to
 * target/test-classes), copies their res/ rewritten for Debian's aapt (v1), runs aapt for the
 * app's R (final ids) and resource package, and writes one R class per library package.
 * Arguments are key=value: base, target, package, androidAll, frameworkRes.
 */
public class AndroidPrep {
    /**
     * Set once by main. android is target/android, where the dependency list, stamps' sibling
     * intermediates, rewritten resources and aapt outputs live.
     */
    static Path base, target, android;
    static String appPackage;

    public static void main(String[] args) throws Exception {
        Map<String, String> a = new HashMap<>();
        // Each argument is split at its first '=', so "package=a=b" gives key "package" and value
        // "a=b". An argument with no '=' makes substring(0, -1) throw. A key that is missing gives
        // null, and Paths.get(null) then throws NullPointerException.
        for (String s : args) a.put(s.substring(0, s.indexOf('=')), s.substring(s.indexOf('=') + 1));
        base = Paths.get(a.get("base"));
        target = Paths.get(a.get("target"));
        appPackage = a.get("package");
        android = target.resolve("android");
        Files.createDirectories(android);
        // readAllLines throws if aars.txt is absent, so the list must already be there before this
        // step runs.
        List<Aar> aars = readAars(android.resolve("aars.txt"));
        // Runs before the signature check and on every call; its own stamps skip the AARs that
        // have not changed.
        extractClasses(aars);
        String signature = signature(aars);
        Path sigFile = android.resolve("aapt-inputs.txt");
        Path appR = target.resolve("generated-sources/r/" + appPackage.replace('.', '/') + "/R.java");
        // Skips the whole resource stage when nothing it reads has changed and the app R still
        // exists. The signature is written only at the very end, so a run that fails part way
        // forces the next run to redo everything.
        if (Files.exists(sigFile) && Files.exists(appR) && Files.readString(sigFile).equals(signature)) {
            return;
        }
        List<Path> libRes = prepareLibraries(aars);
        Path extra = android.resolve("android-extra.apk");
        // Built only when the file is missing and reused whatever androidAll and frameworkRes are;
        // deleting android-extra.apk forces a rebuild.
        if (!Files.exists(extra)) buildExtraFramework(Paths.get(a.get("androidAll")), Paths.get(a.get("frameworkRes")), extra);
        runAapt(libRes, extra, Paths.get(a.get("frameworkRes")));
        writeLibraryRs(aars);
        Files.writeString(sigFile, signature);
    }

    /**
     * One resolved AAR. key() (group_artifact) names its stamp, its res folder and its rtxt files.
     * test() is true only for the scope "test".
     */
    static class Aar {
        String group, artifact, scope;
        Path file;
        String key() { return group + "_" + artifact; }
        boolean test() { return scope.equals("test"); }
    }

    /** dependency:list output, in resolution order. */
    static List<Aar> readAars(Path list) throws IOException {
        List<Aar> out = new ArrayList<>();
        for (String line : Files.readAllLines(list)) {
            line = line.trim();
            int module = line.indexOf(" -- ");
            if (module >= 0) line = line.substring(0, module).trim();
            String[] p = line.split(":", 6);
            if (p.length < 6 || !p[2].equals("aar")) continue;
            Aar aar = new Aar();
            aar.group = p[0];
            aar.artifact = p[1];
            aar.scope = p[4];
            aar.file = Paths.get(p[5]);
            out.add(aar);
        }
        return out;
    }

    /** classes.jar and libs/*.jar of each AAR into the class folders; a stamp lists what it wrote. */
    static void extractClasses(List<Aar> aars) throws IOException {
        Set<String> wanted = new HashSet<>();
        for (String dir : List.of("classes", "test-classes")) {
            Path stamps = target.resolve(dir).resolve(".aar-stamps");
            Files.createDirectories(stamps);
        }
        for (Aar aar : aars) {
            Path out = target.resolve(aar.test() ? "test-classes" : "classes");
            Path stamp = out.resolve(".aar-stamps").resolve(aar.key());
            // out.getFileName() is "classes" or "test-classes", the same prefix the cleanup loop
            // below builds from its folder name.
            wanted.add(out.getFileName() + "/" + aar.key());
            String head = aar.file.toString();
            // Only the path string is compared, not the file's contents.
            if (Files.exists(stamp) && Files.readAllLines(stamp).get(0).equals(head)) continue;
            removeStamped(out, stamp);
            List<String> written = new ArrayList<>();
            written.add(head);
            try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar.file))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        // Reads the nested jar straight from the current AAR entry. The wrapper
                        // keeps any close of the inner stream from closing the AAR stream, which
                        // the loop still needs for the next entry.
                        unjar(new ZipInputStream(new NonClosing(zip)), out, written);
                    }
                }
            }
            // Written only after every entry has been copied. If extraction fails, no stamp
            // exists, and the next run extracts again over the partial files.
            Files.write(stamp, written);
        }
        for (String dir : List.of("classes", "test-classes")) {
            Path out = target.resolve(dir);
            try (Stream<Path> s = Files.list(out.resolve(".aar-stamps"))) {
                for (Path stamp : s.collect(Collectors.toList())) {
                    if (!wanted.contains(dir + "/" + stamp.getFileName())) removeStamped(out, stamp);
                }
            }
        }
    }

    /**
     * Deletes the files listed after the head line, then the stamp itself; directories are left in
     * place. A stamp that does not exist is a no-op.
     */
    static void removeStamped(Path out, Path stamp) throws IOException {
        if (!Files.exists(stamp)) return;
        List<String> lines = Files.readAllLines(stamp);
        for (String f : lines.subList(1, lines.size())) Files.deleteIfExists(out.resolve(f));
        Files.delete(stamp);
    }

    /**
     * Because && binds tighter than ||, the skip covers directories, the manifest, and only the
     * .SF and .RSA files under META-INF; other META-INF entries are copied. A later jar overwrites
     * files with the same name.
     */
    static void unjar(ZipInputStream jar, Path out, List<String> written) throws IOException {
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.startsWith("META-INF/") && (n.endsWith(".SF") || n.endsWith(".RSA"))) continue;
            Path f = out.resolve(n);
            Files.createDirectories(f.getParent());
            // Files.copy stops at the end of the current zip entry, so only that entry's bytes are
            // written.
            Files.copy(jar, f, StandardCopyOption.REPLACE_EXISTING);
            written.add(n);
        }
    }

    /**
     * Lists every AAR's path and scope, then one line per file (relative path, size, modification
     * time in ms) under the app's res, assets and manifest and this tool's own source, sorted by
     * path. Adding, removing or touching any of these, or changing the dependency list, makes the
     * signature differ. Files.walk on a plain file yields just that file.
     */
    static String signature(List<Aar> aars) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Aar aar : aars) sb.append(aar.file).append(':').append(aar.scope).append('\n');
        for (String dir : List.of("src/main/res", "src/main/assets", "src/main/AndroidManifest.xml", "tools/AndroidPrep.java")) {
            Path p = base.resolve(dir);
            if (!Files.exists(p)) continue;
            try (Stream<Path> s = Files.walk(p)) {
                for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                    sb.append(base.relativize(f)).append(' ').append(Files.size(f)).append(' ')
                            .append(Files.getLastModifiedTime(f).toMillis()).append('\n');
                }
            }
        }
        return sb.toString();
    }

    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");
    /**
     * Matches the self-closing <id name="x"/> form, which the rewrite turns into <item type="id"
     * name="x"/>.
     */
    static final Pattern SHORT_ID = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    /**
     * Non-greedy and spanning lines, so each declare-styleable block is matched on its own.
     */
    static final Pattern STYLEABLE = Pattern.compile("(?s)<declare-styleable.*?</declare-styleable>");
    static final Pattern ATTR_TAG = Pattern.compile("<attr\\s[^>]*>");
    /**
     * Matches a dimen whose text ends in '%'. For example, <dimen name="w">50%</dimen> becomes
     * <item name="w" type="dimen">50%</item>.
     */
    static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>");
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    /** Each library's res/ copied to target/android/res/<lib>/, rewritten for aapt1; R.txt, package and assets kept. */
    static List<Path> prepareLibraries(List<Aar> aars) throws IOException {
        Path resRoot = android.resolve("res");
        Path rtxt = android.resolve("rtxt");
        Path assets = android.resolve("assets");
        for (Path p : List.of(resRoot, rtxt, assets)) deleteTree(p);
        Files.createDirectories(rtxt);
        Files.createDirectories(assets);
        Path appAssets = base.resolve("src/main/assets");
        if (Files.exists(appAssets)) copyTree(appAssets, assets);
        Map<String, String> macros = new HashMap<>();
        List<Path> dirs = new ArrayList<>();
        for (Aar aar : aars) {
            if (aar.test()) continue;
            Path dir = resRoot.resolve(aar.key());
            boolean hasRes = false;
            try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar.file))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    Path f = null;
                    // 4 and 7 are the lengths of the "res/" and "assets/" prefixes that are
                    // stripped off.
                    if (n.startsWith("res/")) { f = dir.resolve(n.substring(4)); hasRes = true; }
                    else if (n.equals("R.txt")) f = rtxt.resolve(aar.key() + ".txt");
                    else if (n.equals("AndroidManifest.xml")) f = rtxt.resolve(aar.key() + ".manifest");
                    else if (n.startsWith("assets/")) {
                        f = assets.resolve(n.substring(7));
                        if (Files.exists(f)) continue;
                    }
                    if (f == null) continue;
                    Files.createDirectories(f.getParent());
                    Files.copy(zip, f, StandardCopyOption.REPLACE_EXISTING);
                }
            }
            if (hasRes) dirs.add(dir);
        }
        // Collect every macro first: one library's values may use another's.
        List<Path> xmls = new ArrayList<>();
        for (Path dir : dirs) {
            try (Stream<Path> s = Files.walk(dir)) {
                xmls.addAll(s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()));
            }
        }
        for (Path f : xmls) {
            // Macros are read only from values* folders. If several libraries define the same
            // name, the last one in list order wins, and its value is trimmed.
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = MACRO.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : xmls) {
            String s = Files.readString(f), o = s;
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            if (values) {
                s = MACRO.matcher(s).replaceAll("");
                s = SHORT_ID.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
                s = PERCENT_DIMEN.matcher(s).replaceAll("<item name=\"$1\" type=\"dimen\">$2</item>");
                // Inside each styleable, an attr whose name starts with "android:" loses its
                // format attribute. For example, <attr name="android:textSize"
                // format="dimension"/> becomes <attr name="android:textSize" />. Other attrs are
                // left as written.
                Matcher st = STYLEABLE.matcher(s);
                StringBuilder sb = new StringBuilder();
                while (st.find()) {
                    String block = ATTR_TAG.matcher(st.group()).replaceAll(r -> Matcher.quoteReplacement(r.group().contains("name=\"android:")
                            ? r.group().replaceAll("\\s*format=\"[^\"]*\"", " ") : r.group()));
                    st.appendReplacement(sb, Matcher.quoteReplacement(block));
                }
                st.appendTail(sb);
                s = sb.toString();
            } else {
                // Outside values folders, "@id/ becomes "@+id/, so an id that is only referenced
                // gets declared too. The leading quote limits this to attribute values.
                s = s.replace("\"@id/", "\"@+id/");
            }
            // Up to four rounds let a macro whose value names another macro resolve: a=@macro/b
            // and b=text turn @macro/a into @macro/b, then into text. Unknown names are kept as
            // written (getOrDefault returns the match), so such files stop after the fourth round.
            for (int round = 0; round < 4 && s.contains("@macro/"); round++) {
                Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
                s = m.replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
            }
            // Only files that actually changed are rewritten.
            if (!s.equals(o)) Files.writeString(f, s);
        }
        return dirs;
    }

    /**
     * A second "android" package for aapt with the public framework resources newer than
     * Debian's API 29 framework-res.apk (lStar, system colours...), at their real SDK ids.
     */
    static void buildExtraFramework(Path androidAll, Path frameworkRes, Path out) throws Exception {
        Set<String> present = new HashSet<>();
        Pattern spec = Pattern.compile("android:([a-z]+)/([A-Za-z0-9_.]+):");
        for (String line : run(List.of("aapt", "dump", "resources", frameworkRes.toString()), false).split("\n")) {
            Matcher m = spec.matcher(line);
            if (m.find()) present.add(m.group(1) + "/" + m.group(2));
        }
        Path dir = Files.createTempDirectory("android-extra");
        Path values = dir.resolve("res/values");
        Files.createDirectories(values);
        StringBuilder res = new StringBuilder("<resources>\n");
        StringBuilder pub = new StringBuilder("<resources>\n");
        try (URLClassLoader cl = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            for (String type : List.of("attr", "color", "dimen", "string", "integer", "bool", "id", "drawable")) {
                Class<?> c;
                try { c = Class.forName("android.R$" + type, false, cl); } catch (ClassNotFoundException e) { continue; }
                Map<String, Integer> ids = new TreeMap<>();
                Map<Integer, Integer> prefixes = new HashMap<>();
                for (Field f : c.getFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) continue;
                    int id = f.getInt(null);
                    ids.put(f.getName(), id);
                    // Ids are counted by their top 16 bits, the package and type bytes of a
                    // resource id. The most frequent prefix is taken as the type's own, and fields
                    // with any other prefix are skipped.
                    prefixes.merge(id >>> 16, 1, Integer::sum);
                }
                int usual = prefixes.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(0);
                for (Map.Entry<String, Integer> e : ids.entrySet()) {
                    String name = e.getKey();
                    // Each name still missing gets a placeholder value for its type and a public
                    // entry that pins its id to the value read from android.R.
                    if (present.contains(type + "/" + name) || (e.getValue() >>> 16) != usual) continue;
                    switch (type) {
                        case "attr": res.append("<attr name=\"").append(name).append("\"/>\n"); break;
                        case "color": res.append("<color name=\"").append(name).append("\">#ff808080</color>\n"); break;
                        case "dimen": res.append("<dimen name=\"").append(name).append("\">0dp</dimen>\n"); break;
                        case "string": res.append("<string name=\"").append(name).append("\"></string>\n"); break;
                        case "integer": res.append("<integer name=\"").append(name).append("\">0</integer>\n"); break;
                        case "bool": res.append("<bool name=\"").append(name).append("\">false</bool>\n"); break;
                        case "id": res.append("<item type=\"id\" name=\"").append(name).append("\"/>\n"); break;
                        default: res.append("<drawable name=\"").append(name).append("\">#00000000</drawable>\n");
                    }
                    pub.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, e.getValue()));
                }
            }
        }
        Files.writeString(values.resolve("extra.xml"), res + "</resources>\n");
        Files.writeString(values.resolve("public.xml"), pub + "</resources>\n");
        // Declares the package "android", so the resulting apk serves aapt as a further framework
        // include.
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", out.toString()), true);
        deleteTree(dir);
    }

    /**
     * The generated-sources folder is wiped first, so R files of packages that are gone do not
     * linger. The app's res comes before the library folders; for aapt, the first -S folder to
     * hold a resource takes precedence. --output-text-symbols writes the R.txt that writeLibraryRs
     * reads, and -m places R.java in package folders under -J.
     */
    static void runAapt(List<Path> libRes, Path extra, Path frameworkRes) throws Exception {
        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString()));
        Path appRes = base.resolve("src/main/res");
        if (Files.exists(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
        for (Path p : libRes) cmd.addAll(List.of("-S", p.toString()));
        cmd.addAll(List.of("-A", android.resolve("assets").toString(),
                "-I", extra.toString(), "-I", frameworkRes.toString(),
                "-J", gen.toString(), "--output-text-symbols", android.toString(),
                "-F", android.resolve("resources.ap_").toString()));
        run(cmd, true);
    }

    /** One R per library package: that library's R.txt symbols with the app's values. */
    static void writeLibraryRs(List<Aar> aars) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(android.resolve("R.txt"))) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) values.put(p[1] + " " + p[2], line);
        }
        Map<String, Map<String, Set<String>>> byPackage = new TreeMap<>();
        for (Aar aar : aars) {
            Path rtxt = android.resolve("rtxt/" + aar.key() + ".txt");
            Path manifest = android.resolve("rtxt/" + aar.key() + ".manifest");
            if (!Files.exists(rtxt) || !Files.exists(manifest)) continue;
            Matcher m = PACKAGE.matcher(Files.readString(manifest));
            // The first package attribute in the library's manifest is used. The app's own package
            // is skipped because aapt already wrote its R.
            if (!m.find() || m.group(1).equals(appPackage)) continue;
            Map<String, Set<String>> types = byPackage.computeIfAbsent(m.group(1), k -> new TreeMap<>());
            for (String line : Files.readAllLines(rtxt)) {
                String[] p = line.split(" ", 4);
                if (p.length == 4 && values.containsKey(p[1] + " " + p[2])) {
                    types.computeIfAbsent(p[1], k -> new TreeSet<>()).add(values.get(p[1] + " " + p[2]));
                }
            }
        }
        for (Map.Entry<String, Map<String, Set<String>>> e : byPackage.entrySet()) {
            if (e.getValue().isEmpty()) continue;
            StringBuilder sb = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, Set<String>> t : e.getValue().entrySet()) {
                sb.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (String line : t.getValue()) {
                    String[] p = line.split(" ", 4);
                    // For int[] values the braces are normalised: "{ 0x1, 0x2 }" becomes " 0x1,
                    // 0x2 " after stripping, then "0x1, 0x2" after trimming, and is written as
                    // "{0x1, 0x2}".
                    String value = p[0].equals("int[]") ? "{" + p[3].replaceAll("[{}]", "").trim() + "}" : p[3];
                    sb.append("    public static final ").append(p[0]).append(' ').append(p[2]).append(" = ").append(value).append(";\n");
                }
                sb.append("  }\n");
            }
            Path f = target.resolve("generated-sources/r/" + e.getKey().replace('.', '/') + "/R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, sb.append("}\n"));
        }
    }

    /**
     * stderr is merged into stdout and fully read before waitFor, so the process cannot block on a
     * full pipe. With check, the output is printed minus blank lines and known noise, and a
     * non-zero exit throws with the first two command words, for example "failed (1): aapt
     * package". Without check, the output is returned whatever the exit code.
     */
    static String run(List<String> cmd, boolean check) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        if (check) {
            for (String line : out.split("\n")) {
                if (line.isBlank() || line.contains("ResourceType") || line.contains("entry count inconsistent") || line.contains("libpng warning")) continue;
                System.out.println(line);
            }
            if (rc != 0) throw new IllegalStateException("failed (" + rc + "): " + String.join(" ", cmd.subList(0, 2)));
        }
        return out;
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order deletes children before their parent folders. A path that does
            // not exist is a no-op.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            // Files.walk visits a folder before its contents, so target folders exist before files
            // are copied into them. Existing files are overwritten.
            for (Path f : s.collect(Collectors.toList())) {
                Path t = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(t);
                else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Lets an inner zip stream read an entry without closing the outer one. */
    static class NonClosing extends FilterInputStream {
        NonClosing(InputStream in) { super(in); }
        @Override public void close() { }
    }
}
