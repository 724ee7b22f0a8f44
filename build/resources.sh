#!/usr/bin/env bash
# Unpacks the support-library AARs onto the class paths and compiles res/ with aapt into R.java
# and target/resources.ap_, which Robolectric reads through test_config.properties. The androidx
# AARs that play-services brings give classes only: their attributes clash with support 28's.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-unpacked" "$T/generated-sources/r"
mkdir -p "$T/aar-unpacked" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res_args=(-S src/main/res)
packages=()
for kind in main test; do
  for aar in "$T"/aars/$kind/*.aar; do
    [ -e "$aar" ] || continue
    dir="$T/aar-unpacked/$kind/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    dest="$T/classes"; [ $kind = test ] && dest="$T/test-classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
    if [ $kind = main ] && [ -d "$dir/res" ] && [[ $(basename "$dir") != androidx.* ]]; then
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  "${res_args[@]}" --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.dranolin.amoge.dranolin
PROPS
