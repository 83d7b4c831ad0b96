#!/usr/bin/env bash
# Unpacks the aars' classes into target/classes and builds R.java plus the resources apk with
# Debian's aapt, from the app's resources, stubs/res and every aar's res/. Writes the
# test_config.properties through which Robolectric finds the apk.
set -euo pipefail
target=$1; framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes/com/android/tools" "$target/generated-sources/r"
res=(-S "$base/src/main/res")
[ -d "$base/stubs/res" ] && res+=(-S "$base/stubs/res")
# test-only resources (values under a qualifier the tests select, e.g. the free flavour)
[ -d "$base/src/test/res" ] && res+=(-S "$base/src/test/res")
pkgs=()
for file in "$target"/aar-files/*.aar; do
  name=$(basename "$file" .aar)
  [ -d "$target/aars/$name" ] || { mkdir -p "$target/aars/$name" && unzip -qo "$file" -d "$target/aars/$name"; }
done
for aar in "$target"/aars/*/; do
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/classes"
  for jar in "$aar"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"; done
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
# aars that only the tests use (androidx.test for Robolectric): classes only
mkdir -p "$target/test-classes"
for file in "$target"/test-aar-files/*.aar; do
  [ -f "$target/aar-files/$(basename "$file")" ] && continue
  rm -rf "$target/test-aar" && unzip -qo "$file" -d "$target/test-aar"
  [ -f "$target/test-aar/classes.jar" ] && unzip -qo "$target/test-aar/classes.jar" -d "$target/test-classes"
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" "${res[@]}" "${assets[@]}" \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.apk"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.braretec.iptv4all
PROPS
