#!/bin/sh
# Puts the AARs' classes on the class paths (Maven leaves AARs off them) and makes R and
# target/resources.ap_ from src/main/res and the support AARs' res with Debian's aapt.
set -e
B="$(pwd)/target"
mkdir -p "$B/aar" "$B/classes" "$B/test-classes" "$B/generated-sources/r"
res=""
pkgs=""
# $1: folder of AARs in repository layout, $2: where their classes go, $3: main or test
unpack() {
    for a in $(cd "$1" && find . -name '*.aar' | sort); do
        d="$B/aar/${a%.aar}"
        if [ ! -d "$d" ]; then
            mkdir -p "$d"
            (cd "$d" && jar xf "$1/$a")
            for j in "$d"/classes.jar "$d"/libs/*.jar; do
                if [ -f "$j" ]; then (cd "$2" && jar xf "$j"); fi
            done
        fi
        [ "$3" = main ] || continue
        if [ -s "$d/R.txt" ]; then
            pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
        fi
        # AndroidX res repeats Support 28's attributes in other formats: aapt refuses both
        case "$a" in ./androidx/*) ;; *) if [ -d "$d/res" ]; then res="$res -S $d/res"; fi ;; esac
    done
}
unpack "$B/aars" "$B/classes" main
unpack "$B/test-aars" "$B/test-classes" test
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J "$B/generated-sources/r" \
    -F "$B/resources.ap_" --extra-packages "${pkgs#:}"
