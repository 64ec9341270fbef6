#!/bin/bash
# Runs at generate-sources: puts the AARs' classes on the class path, compiles the app's and the
# AARs' res/ with Debian's aapt into R classes and a resource APK, and tells Robolectric where they are.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res_args=(-S src/main/res)
extra=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d=$T/aars/$name
  [ "$aar" -nt "$d" ] && rm -rf "$d" && unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then
    # androidx.test's monitor and espresso-idling-resource only come with Robolectric, so its classes go to the tests alone
    if [ "$name" = monitor ] || [ "$name" = espresso-idling-resource ]; then out=$T/test-classes; else out=$T/classes; fi
    unzip -qo "$d/classes.jar" -d "$out"
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra_packages=$(IFS=:; echo "${extra[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK" "${res_args[@]}" -J $T/generated-sources/r --extra-packages "$extra_packages" \
  -F $T/resources.ap_
# the first commit holds com.cyveren.myanhui.Manifest itself
rm -f $T/generated-sources/r/com/cyveren/myanhui/Manifest.java
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.cyveren.myanhui
PROPS
