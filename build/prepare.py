#!/usr/bin/env python3
"""Build step run by Maven (generate-sources), from the project's root.

1. Copies the sources that build/sources/*.txt name from src/main/java to target/src.
2. Links the app's res/ with the res/ of every AAR that Maven copied to target/aar-files, through Debian's
   aapt against its API 29 framework-res.apk: R classes for the app's package, each AAR's package
   and each package the sources import an R from, in target/generated-sources/r, and the
   resource package that Robolectric loads, target/resources.ap_.
3. Unzips each AAR's classes.jar (and libs/*.jar) into target/classes, or target/test-classes for
   the AARs that are test libraries, since Maven puts no AAR on a class path.
4. Lists the router's route-table modules that are in the build (com/obrovan/base/router/apt/modules)
   in target/classes/META-INF/services/app.module.Module, where app.module.ModuleLoader finds them.
"""
import glob, hashlib, os, re, shutil, subprocess, sys, zipfile

ROOT = os.getcwd()
SRC = "src/main/java"
TARGET = "target"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
TEST_AARS = {"monitor", "espresso-idling-resource"}


def selected_sources():
    """Each line of build/sources/*.txt: a file or folder under src/main/java ('#' starts a comment)."""
    chosen = set()
    lines = []
    for listing in sorted(glob.glob("build/sources/*.txt")):
        lines += open(listing, encoding="utf-8").read().splitlines()
    for line in lines:
        line = line.split("#", 1)[0].strip()
        if not line:
            continue
        path = os.path.join(SRC, line)
        if os.path.isdir(path):
            for folder, _, files in os.walk(path):
                chosen.update(os.path.relpath(os.path.join(folder, f), SRC) for f in files
                              if f.endswith((".kt", ".java")))
        elif os.path.isfile(path):
            chosen.add(line)
        else:
            sys.exit("build/sources names %s, which does not exist" % line)
    return chosen


def copy_sources():
    chosen = selected_sources()
    out = os.path.join(TARGET, "src")
    for folder, _, files in os.walk(out):
        for f in files:
            rel = os.path.relpath(os.path.join(folder, f), out)
            if rel not in chosen:
                os.remove(os.path.join(folder, f))
    for rel in chosen:
        src, dst = os.path.join(SRC, rel), os.path.join(out, rel)
        if not os.path.exists(dst) or os.path.getmtime(dst) != os.path.getmtime(src):
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            shutil.copy2(src, dst)
    return chosen


def aar_dirs():
    """Unpacks each AAR of target/aar-files into target/aars/NAME once; returns those folders."""
    dirs = []
    for aar in sorted(glob.glob(os.path.join(TARGET, "aar-files", "*.aar"))):
        d = os.path.join(TARGET, "aars", os.path.basename(aar)[:-4])
        if not os.path.isdir(d) or os.path.getmtime(d) < os.path.getmtime(aar):
            shutil.rmtree(d, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(d)
        dirs.append(d)
    return dirs


def aar_name(d):
    return os.path.basename(d)


def manifest_package(path):
    m = re.search(r'package="([^"]+)"', open(path, encoding="utf-8").read())
    return m.group(1) if m else None


def fix_library_res(src, dst):
    """aapt 10 reads older resource syntax: rewrite what newer libraries write."""
    for folder, _, files in os.walk(src):
        for f in files:
            s = os.path.join(folder, f)
            d = os.path.join(dst, os.path.relpath(s, src))
            os.makedirs(os.path.dirname(d), exist_ok=True)
            if not f.endswith(".xml"):
                shutil.copy2(s, d)
                continue
            text = open(s, encoding="utf-8").read()
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            # android:lStar (API 31) is unknown to the API 29 framework: the library's own lStar
            # attribute stands for it (see the R fix-up below).
            text = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", text)
            text = text.replace("android:lStar=", "app:lStar=")
            if "app:lStar=" in text and "xmlns:app=" not in text:
                text = re.sub(r"<(selector|[\w.]+)\s", r'<\1 xmlns:app="http://schemas.android.com/apk/res-auto" ', text, 1)
            # format= on framework attributes is refused by aapt 10
            text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", text)
            text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
            # aapt 10 takes no forward @id reference in a layout: each declares the id it names
            if os.sep + "layout" in folder:
                text = text.replace('"@id/', '"@+id/')
            open(d, "w", encoding="utf-8").write(text)


def r_imports(sources):
    pkgs = set()
    for rel in sources:
        text = open(os.path.join(SRC, rel), encoding="utf-8", errors="replace").read()
        pkgs.update(re.findall(r"^import\s+([\w.]+)\.R\b(?:\s+as\s+\w+)?\s*;?\s*$", text, re.M))
    return pkgs


def fingerprint(paths):
    h = hashlib.sha1()
    for p in paths:
        for folder, _, files in os.walk(p) if os.path.isdir(p) else [(os.path.dirname(p), [], [os.path.basename(p)])]:
            for f in sorted(files):
                full = os.path.join(folder, f)
                if os.path.exists(full):
                    h.update(("%s %s %s\n" % (full, os.path.getmtime(full), os.path.getsize(full))).encode())
    return h.hexdigest()


def link_resources(sources):
    aars = [d for d in aar_dirs() if aar_name(d) not in TEST_AARS]
    packages = set(r_imports(sources))
    res_dirs = []
    fixed_root = os.path.join(TARGET, "aar-res")
    for d in aars:
        pkg = manifest_package(os.path.join(d, "AndroidManifest.xml"))
        if pkg:
            packages.add(pkg)
        if os.path.isdir(os.path.join(d, "res")) and os.listdir(os.path.join(d, "res")):
            res_dirs.append((d, os.path.join(fixed_root, aar_name(d))))
    app_pkg = manifest_package("src/main/AndroidManifest.xml")
    packages.discard(app_pkg)
    stamp = os.path.join(TARGET, "aapt.stamp")
    key = fingerprint(["src/main/res", "src/main/AndroidManifest.xml", "build/prepare.py"] +
                      [d for d, _ in res_dirs]) + " ".join(sorted(packages))
    if os.path.exists(stamp) and open(stamp).read() == key and os.path.exists(os.path.join(TARGET, "resources.ap_")):
        return
    shutil.rmtree(fixed_root, ignore_errors=True)
    for d, fixed in res_dirs:
        fix_library_res(os.path.join(d, "res"), fixed)
    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-J", gen,
           "-F", os.path.join(TARGET, "resources.ap_"), "-S", "src/main/res"]
    for _, fixed in res_dirs:
        cmd += ["-S", fixed]
    if packages:
        cmd += ["--extra-packages", ":".join(sorted(packages))]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit("aapt failed")
    # The styleable index of android:lStar, dropped above, reads the library's own lStar.
    for r in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        text = open(r, encoding="utf-8").read()
        if "ColorStateListItem_lStar" in text and "ColorStateListItem_android_lStar" not in text:
            text = re.sub(r"(public static (?:final )?int ColorStateListItem_lStar\s*=\s*(\d+);)",
                          r"\1\n        public static final int ColorStateListItem_android_lStar=\2;", text)
            open(r, "w", encoding="utf-8").write(text)
    open(stamp, "w").write(key)


def unzip_classes():
    for d in aar_dirs():
        out = os.path.join(TARGET, "test-classes" if aar_name(d) in TEST_AARS else "classes")
        stamp = os.path.join(d, ".unzipped-" + os.path.basename(out))
        if os.path.exists(stamp) and os.path.exists(out):
            continue
        for jar in [os.path.join(d, "classes.jar")] + glob.glob(os.path.join(d, "libs", "*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        if entry.endswith("/") or entry.upper().startswith("META-INF/MANIFEST"):
                            continue
                        z.extract(entry, out)
        open(stamp, "w").close()


def register_modules(sources):
    modules = sorted(f[:-len(".kt")].replace("/", ".") for f in sources
                     if f.startswith("com/obrovan/base/router/apt/modules/") and f.endswith(".kt"))
    out = os.path.join(TARGET, "classes", "META-INF", "services")
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, "app.module.Module"), "w") as f:
        f.write("".join(m + "\n" for m in modules))


def main():
    sources = copy_sources()
    link_resources(sources)
    unzip_classes()
    register_modules(sources)


if __name__ == "__main__":
    main()
