#!/usr/bin/env bash
# Unpacks each AAR copied by deps/pom.xml into target/aar/NAME (res/ and AndroidManifest.xml for aapt)
# and its classes.jar (and libs/*.jar) into target/classes, so that the deps module's jar holds them.
set -euo pipefail
target="$1"
mkdir -p "$target/aar" "$target/classes"
for f in "$target"/aar-files/*.aar; do
    name=$(basename "$f" .aar)
    dir="$target/aar/$name"
    if [ ! -f "$dir/.done" ] || [ "$f" -nt "$dir/.done" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$f" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
        done
        touch "$dir/.done"
    fi
done
