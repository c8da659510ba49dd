#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and makes R and resources.ap_ with Debian's aapt.
# Called by Maven in generate-sources: android-build.sh <build dir>
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
bd=$1
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$bd/classes" "$bd/test-classes/com/android/tools" "$bd/aar" "$bd/generated-sources/r"
res_args=(-S "$top/src/main/res")
pkgs=()
for scope in compile runtime test; do
  [ -d "$bd/aars/$scope" ] || continue
  for aar in "$bd/aars/$scope"/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$bd/aar/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    fi
    out="$bd/classes"; [ "$scope" = test ] && out="$bd/test-classes"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      # exit 11: a jar with nothing but META-INF
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out" -x "META-INF/*" >/dev/null 2>&1 || [ $? = 11 ]; fi
    done
    [ "$scope" = test ] && continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]:-}")
assets=(); [ -d "$top/src/main/assets" ] && assets=(-A "$top/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" "${res_args[@]}" \
  "${assets[@]}" -I "$fw" -J "$bd/generated-sources/r" ${extra:+--extra-packages "$extra"} -F "$bd/resources.ap_"
# copied afresh by each build, so that a removed dependency leaves nothing behind
rm -rf "$bd/aars"
printf 'android_resource_apk=%s\n' "$bd/resources.ap_" > "$bd/test-classes/com/android/tools/test_config.properties"
