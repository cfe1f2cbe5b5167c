#!/bin/bash
# Links the app's and the AARs' resources with Debian's aapt2: R for the app, the library module
# info.quanovan.thirdfuns and every AAR package, and the resource APK Robolectric reads.
set -e
cd target
rm -rf aar gen flat && mkdir -p aar gen flat classes
pkgs=info.quanovan.thirdfuns
libs=()
for f in aar-raw/*.aar; do
  n=$(basename "$f" .aar)
  unzip -qo "$f" classes.jar 'res/*' AndroidManifest.xml -d "aar/$n" 2>/dev/null || true
  if [ -f "aar/$n/classes.jar" ]; then (cd classes && unzip -qo "../aar/$n/classes.jar" -x 'META-INF/*' 2>/dev/null || true); fi
  if [ -d "aar/$n/res" ]; then
    p=$(grep -o 'package="[^"]*"' "aar/$n/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    pkgs="$pkgs:$p"
    aapt2 compile --dir "aar/$n/res" -o "flat/$n.zip"
    libs+=(-R "flat/$n.zip")
  fi
done
aapt2 compile --dir ../src/main/res -o flat/app.zip
aapt2 link -o resources.ap_ --manifest ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  --java gen --extra-packages "$pkgs" --auto-add-overlay "${libs[@]}" -R flat/app.zip
mkdir -p test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=info.quanovan.funemo\n' \
  "$PWD/resources.ap_" "$(dirname "$PWD")/src/main/AndroidManifest.xml" > test-classes/com/android/tools/test_config.properties
