#!/bin/bash
# Unpacks the aars that Maven copied into target/aar, puts their classes on the classpath,
# and makes R and target/resources.ap_ (resources and assets) with Debian's aapt.
set -e
cd "$(dirname "$0")"
T=${1:-target}
RES=""
PKGS=""
for aar in "$T"/aar/*/*/*.aar; do
    d="$T/aar-unpacked/$(basename "$aar" .aar)"
    rm -rf "$d" && mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    case "$aar" in
        "$T"/aar/test/*) out="$T/test-classes" ;;
        *) out="$T/classes" ;;
    esac
    mkdir -p "$out"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
    if [ "$out" = "$T/classes" ] && [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
        RES="$RES -S $d/res"
        PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
    --extra-packages "${PKGS#:}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
