#!/usr/bin/env bash
# Makes R and the resource package with Debian's aapt from src/main/res and the unpacked AARs,
# unpacks the AARs' classes into the output folder (so they are on both class paths), and writes Robolectric's test_config.properties.
set -euo pipefail
out=${1:-target}
top=$(cd "$(dirname "$0")/.." && pwd)
aars="$out/aars"
for f in "$out"/aar-files/*.aar; do
  d="$aars/$(basename "$f" .aar)"
  [ -d "$d" ] && [ "$d" -nt "$f" ] || { rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"; }
done
framework=/usr/share/android-framework-res/framework-res.apk

# aapt v1 rejects <id name="x"/> in values files: rewrite them as <item type="id" name="x"/>.
grep -rl '<id name=' "$aars"/*/res/values* 2>/dev/null | xargs -r sed -i 's|<id name=\("[^"]*"\)[^/]*/>|<item type="id" name=\1/>|g' || true

res_args=(-S "$top/src/main/res")
packages=()
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  if [ -f "$dir/AndroidManifest.xml" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
assets=()
[ -d "$top/src/main/assets" ] && assets=(-A "$top/src/main/assets")

mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$extra"

stamp="$out/aar-classes.stamp"
if [ ! -f "$stamp" ] || [ -n "$(find "$aars" -name '*.jar' -newer "$stamp" | head -1)" ]; then
  mkdir -p "$out/classes"
  find "$aars" -name '*.jar' | while read -r j; do (cd "$out/classes" && unzip -qo "$j" -x 'META-INF/*'); done
  touch "$stamp"
fi

mkdir -p "$out/test-config/com/android/tools"
cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.bravitra.agplove53.y2014.gyeongjubus
PROPS
