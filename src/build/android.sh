#!/usr/bin/env bash
# Puts the AARs that Maven resolved on the class path and makes R and target/resources.ap_ with aapt.
# Called by maven-antrun-plugin: android.sh main|test APP_ID FRAMEWORK_RES LOCAL_REPO AAR_PATH...
set -eu
mode=$1 app_id=$2 framework=$3 repo=$4
shift 4
target=$PWD/target
classes=$target/classes
[ "$mode" = test ] && classes=$target/test-classes
mkdir -p "$classes"
res=() packages=()
for aar in "$@"; do
  dir=$target/aar/${aar%.aar}
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$repo/$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
if [ "$mode" = main ]; then
  mkdir -p "$target/manifest" "$target/generated-sources/r"
  sed "s/package=\"com.calnetix.gcamtour\"/package=\"$app_id\"/" src/main/AndroidManifest.xml > "$target/manifest/AndroidManifest.xml"
  extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
  aapt package -f -m --auto-add-overlay -M "$target/manifest/AndroidManifest.xml" -S src/main/res "${res[@]}" \
    -I "$framework" -J "$target/generated-sources/r" --custom-package com.calnetix.gcamtour \
    --extra-packages "$extra" -F "$target/resources.ap_"
else
  mkdir -p "$classes/com/android/tools"
  printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$target/resources.ap_" \
    "$target/manifest/AndroidManifest.xml" > "$classes/com/android/tools/test_config.properties"
fi
