#!/usr/bin/env bash
# Android build steps Maven has no plugin for: unpack the AARs, make R and the resource apk with
# Debian's aapt, write Robolectric's test_config.properties and build the native stand-in library.
# Usage: tools/android-prep.sh <build dir>
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=$1
mkdir -p "$out/classes" "$out/aar-test-classes" "$out/generated-sources/r" "$out/native" "$out/android-config/com/android/tools"

unpack() { # <aar> <dir for its classes>
  local dir="$out/aar/$(basename "$1" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
  done
  return 0
}
for aar in "$out"/aars/main/*.aar; do unpack "$aar" "$out/classes"; done
for aar in "$out"/aars/test/*.aar; do [ -f "$aar" ] && unpack "$aar" "$out/aar-test-classes"; done

res_args=() packages=()
for aar in "$out"/aars/main/*.aar; do
  dir="$out/aar/$(basename "$aar" .aar)"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -A "$root/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  ${extra:+--extra-packages "$extra"} -J "$out/generated-sources/r" -F "$out/resources.apk"

cat > "$out/android-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.apk
android_custom_package=com.talvalio.moli602
PROPS

jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
for c in "$root"/stubs/native/*.c; do
  [ -f "$c" ] && gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" "$c" -o "$out/native/libgame602.so"
done
exit 0
