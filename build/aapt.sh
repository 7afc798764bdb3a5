#!/usr/bin/env bash
# Links the app's resources (src/main/res) with each AAR's res/ through Debian's aapt 1 into
# target/resources.apk, which Robolectric reads, and writes the R classes of the AAR packages and of
# com.hyphenate.easeui / com.sdk.keepbackground. The app's own com.qw.yjlive.R is the hand-kept
# src/main/java/com/qw/yjlive/R.java (its ids are pinned in res/values/public.xml), so aapt's copy of
# it is dropped.
set -euo pipefail
root="$1"; target="$2"; aars="$3"
gen="$target/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"
args=(); pkgs="com.hyphenate.easeui:com.sdk.keepbackground"
for d in "$aars"/*/; do
    if [ -d "$d/res" ]; then args+=(-S "$d/res"); fi
    if [ -f "$d/AndroidManifest.xml" ] && [ -d "$d/res" ]; then
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        [ -n "$p" ] && pkgs="$pkgs:$p"
    fi
done
aapt package -f -m -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" -A "$root/src/main/assets" \
    --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -F "$target/resources.apk" -J "$gen" --extra-packages "$pkgs"
rm -f "$gen/com/qw/yjlive/R.java"
cp "$root/src/main/AndroidManifest.xml" "$target/AndroidManifest.xml"
