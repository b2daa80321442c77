#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to <build dir>/aar/{main,test}: their classes.jar
# goes onto the class path (target/classes for main, target/test-aar-classes for test), their res/
# folders go to aapt, which writes R for the app package and, through --extra-packages, for
# com.library, am.lghcustomview and every AAR, and packs target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-target}
rm -rf "$T/aar-unpacked" "$T/generated-sources/r"
mkdir -p "$T/aar-unpacked" "$T/generated-sources/r" "$T/classes" "$T/test-aar-classes"
res_args=() packages=com.library:am.lghcustomview
for kind in main test; do
  dest=$T/classes; [ $kind = test ] && dest=$T/test-aar-classes
  for aar in "$T/aar/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    [ $kind = test ] && [ -e "$T/aar/main/$name.aar" ] && continue
    dir=$T/aar-unpacked/$name
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$dest"
    if [ $kind = main ]; then
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
      [ -n "$pkg" ] && packages="$packages:$pkg"
    fi
  done
done
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
  -F "$T/resources.ap_"
# Robolectric reads the packed resources and the manifest named here (paths from the project root).
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=src/main/AndroidManifest.xml\nandroid_custom_package=cn.melbelia.dollmachine2\n' \
  "$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
