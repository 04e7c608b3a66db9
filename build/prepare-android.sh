#!/bin/bash
# Usage: prepare-android.sh <basedir> <target-dir> <aar-list-file>
# <aar-list-file>: ':'-separated .aar paths (maven-dependency-plugin build-classpath, includeTypes=aar).
# Unpacks each AAR's classes.jar (and libs/*.jar) into target/classes, runs aapt (v1) over the app's
# and the AARs' res/ to make R.java (app and every AAR package) and a resource apk, writes
# Robolectric's com/android/tools/test_config.properties, and builds the native-lib stand-in
# (stubs/native-lib/*.c) for this machine into target/native.
set -euo pipefail
BASE=$1; T=$2; LIST=$3
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
manifest_pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
rm -rf "$T/aar-unpacked" "$T/generated-sources/r"
mkdir -p "$T/aar-unpacked" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools" "$T/native" "$T/tmp"
RES_ARGS=(); PKGS=()
IFS=: read -r -a AARS < "$LIST" || true
for aar in "${AARS[@]}"; do
  [ -f "$aar" ] || continue
  d="$T/aar-unpacked/$(basename "$aar" .aar)"
  mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res"); PKGS+=("$(manifest_pkg "$d/AndroidManifest.xml")")
  fi
done
rm -f "$T/classes/META-INF/MANIFEST.MF"
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
EXTRA=(); [ ${#PKGS[@]} -gt 0 ] && EXTRA=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")")
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  "${ASSETS[@]}" -I "$FRAMEWORK" -J "$T/generated-sources/r" "${EXTRA[@]}" \
  -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$(manifest_pkg "$BASE/src/main/AndroidManifest.xml")
PROPS
for c in "$BASE"/stubs/native-lib/*.c; do
  [ -f "$c" ] || continue
  gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "$T/native/lib$(basename "$c" .c).so" "$c"
done
