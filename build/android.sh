#!/bin/bash
# Makes what the Android Gradle plugin would: the AARs' classes on the class path (target/classes),
# R sources and a resource APK from Debian's aapt, and the file that tells Robolectric where they are.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/aar-res" "$target/test-classes/com/android/tools"
res_args=()
for file in "$target"/aars/*.aar; do
  name=$(basename "$file" .aar)
  aar="$target/aar-files/$name"
  rm -rf "$aar" && mkdir -p "$aar" && unzip -qo "$file" -d "$aar"
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/classes"
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    rm -rf "$target/aar-res/$name"
    cp -r "$aar/res" "$target/aar-res/$name"
    # Debian's aapt takes no <id name="x"/> in values files.
    find "$target/aar-res/$name" -name '*.xml' -path '*values*' \
      -exec sed -i -E 's#<id name="([^"]*)"( */>|></id>)#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$target/aar-res/$name")
  fi
done
packages=androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.fragment:androidx.activity
packages=$packages:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.savedstate
packages=$packages:androidx.vectordrawable:androidx.vectordrawable.animated:androidx.loader:androidx.viewpager
packages=$packages:androidx.customview:androidx.drawerlayout:androidx.cursoradapter:com.karumi.dexter
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.elvalio.mobiledialer.ajwatalk_1482321778523_12216
PROPS
