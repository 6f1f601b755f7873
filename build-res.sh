#!/bin/bash
# Run by Maven (pom.xml) after the AARs are copied into target/aar and target/aar-test:
# Debian's aapt makes R and the resource package from the app's and the AARs' resources, the
# AARs' classes go onto the class paths, and Robolectric is told where the app's files are.
set -e
cd "$(dirname "$0")"
top=$(pwd)
res=()
packages=()
for file in target/aar/*.aar target/aar-test/*.aar; do
  unzip -qo "$file" -d "${file%.aar}"
done
for aar in target/aar/*/; do
  # aapt does not know the <id name="..."/> tag that some androidx values.xml files use.
  [ -f "$aar/res/values/values.xml" ] && sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|' "$aar/res/values/values.xml"
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  [ -s "$aar/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml")")
  # The app's own FlowLayout and ForegroundLinearLayout replace material's.
  exclude=()
  [[ $aar == */material-* ]] && exclude=(-x 'com/google/android/material/internal/FlowLayout*' 'com/google/android/material/internal/ForegroundLinearLayout*')
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d target/classes "${exclude[@]}"
done
for aar in target/aar-test/*/; do
  unzip -qo "$aar/classes.jar" -d target/test-classes
done
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > target/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$top/target/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.pelrivex.spellbee
EOF
