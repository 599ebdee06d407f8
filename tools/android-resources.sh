#!/usr/bin/env bash
# Explodes the AARs Maven copied, puts their classes on the class path and runs aapt:
# R classes for the app and each library package, and the resource apk Robolectric loads.
# Usage: android-resources.sh <build dir> <java home>
set -euo pipefail
out="$1"
jar="$2/bin/jar"
base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r"

res_dirs=()
packages=()
for scope in main test; do
    dest="$out/classes"
    if [ "$scope" = test ]; then dest="$out/test-classes"; fi
    for aar in "$out/aar/$scope"/*.aar; do
        if [ ! -e "$aar" ]; then continue; fi
        name="$(basename "$aar" .aar)"
        if [ "$scope" = test ] && [ -e "$out/aar/main/$name.aar" ]; then continue; fi
        dir="$out/aar-exploded/$name"
        if [ ! -e "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
            rm -rf "$dir"; mkdir -p "$dir"
            (cd "$dir" && "$jar" xf "$aar")
            touch "$dir/.done"
        fi
        for classes in "$dir/classes.jar" "$dir"/libs/*.jar; do
            if [ -e "$classes" ]; then (cd "$dest" && "$jar" xf "$classes"); fi
        done
        rm -rf "$dest/META-INF"
        if [ "$scope" = main ] && [ -d "$dir/res" ]; then
            res_dirs+=(-S "$dir/res")
            pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
            packages+=("$pkg")
        fi
    done
done

extra="$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)"
assets=()
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
rm -rf "$out/generated-sources/r"; mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.ap_" \
    -S "$base/src/main/res" "${res_dirs[@]}" --extra-packages "$extra" "${assets[@]}"
# zhx/application/Manifest.java is in src/main/java; aapt's would be a second copy
rm -f "$out/generated-sources/r/zhx/application/Manifest.java"
