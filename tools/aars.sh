#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (target/aars/main, target/aars/test) onto the class folders, then compiles the
# app's and the libraries' resources with aapt into R.java (target/generated-sources/r) and target/app.ap_.
set -euo pipefail
base=$1
target=$2
aars=$target/aars
work=$aars/unpacked
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # archive dest
    mkdir -p "$2"
    if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && "$JAVA_HOME/bin/jar" xf "$1"); fi
}

if [ ! "$target/classes/.aars" -nt "$base/pom.xml" ]; then # again when the AAR list changes
    rm -rf "$work"
    for kind in main test; do
        [ "$kind" = main ] && classes=$target/classes || classes=$target/test-classes
        mkdir -p "$classes"
        for aar in "$aars/$kind"/*.aar; do
            [ -e "$aar" ] || continue
            dir=$work/$kind/$(basename "$aar" .aar)
            unpack "$aar" "$dir"
            for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
                [ -f "$jar" ] && unpack "$jar" "$classes"
            done
        done
        rm -rf "$classes/META-INF"
    done
    # constructs that aapt v1 rejects
    find "$work/main" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
        -e 's|<id name="([^"]*)"[^/]*/>|<item type="id" name="\1"/>|g' \
        -e 's|(<attr [^>]*name="android:[^"]*"[^>]*) format="[^"]*"|\1|g' \
        -e 's|(<attr[^>]*) format="[^"]*"([^>]*name="android:)|\1\2|g' {} +
    find "$work/main" -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -exec sed -i -E 's|"@id/|"@+id/|g' {} +
    touch "$target/classes/.aars"
fi

args=(-S "$base/src/main/res")
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
packages=()
for dir in "$work"/main/*/; do
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    [ -d "$dir/assets" ] && args+=(-A "$dir/assets")
    if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
        packages+=("$pkg")
    fi
done
packages+=(com.welvavia.rtc) # library code of this tree that reads its own R
out=$target/generated-sources/r
rm -rf "$out" && mkdir -p "$out"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    "${args[@]}" --extra-packages "$extra" -J "$out" -F "$target/app.ap_"
