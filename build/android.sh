#!/usr/bin/env bash
# Maven's generate-sources step (pom.xml): Maven puts no AAR on a class path, so this unpacks the
# AARs that copy-dependencies left in target/aar and puts their classes into target/classes (test
# AARs into target/test-aar-classes, which surefire adds to the test class path), then runs
# Debian's aapt once to make every R and the resource apk, and writes the test_config.properties
# that Robolectric reads.
set -euo pipefail
t=$PWD/target
res=() pkgs=()
for aar in "$t"/aar/*/*/*.aar; do
  scope=$(basename "$(dirname "$(dirname "$aar")")")
  d=$t/aarx/$(basename "$aar" .aar)
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "$aar")
  out=$t/classes; [ "$scope" = test ] && out=$t/test-aar-classes
  mkdir -p "$out"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$out" && jar xf "$jar")
  done
  [ "$scope" = main ] || continue
  if [ -d "$d/res" ]; then
    # aapt v1 rejects the <id name="x"/> form of newer values files
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 21 \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.raltefen.RotaryRise2023
PROPS
