#!/bin/bash
# Build step run by the pom (exec-maven-plugin, generate-sources): unpacks each AAR that
# maven-dependency-plugin copied, puts its classes.jar into target/classes, and links the app's
# resources with those of the AARs through Debian's aapt, which writes R for the app and for
# every library package and the resource table that Robolectric reads (target/resources.ap_).
set -e
aars="$1"
rdir="$2"
cd "$(dirname "$0")/.."
mkdir -p target/classes "$rdir"
res=()
pkgs=()
for aar in "$aars"/*.aar; do
    dir="${aar%.aar}"
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$rdir" -F target/resources.ap_ --extra-packages "$extra"
