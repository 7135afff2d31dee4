#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar: their classes.jar onto the class path
# (target/classes) and their res/ into Debian's aapt, which makes R for the app and for each
# library whose code reads its own R, and the resource APK that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
A=target/aar; T=target; mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=(-S src/main/res); pkgs=()
for aar in $A/*.aar; do
  d=$A/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    # aapt 1 knows <item type="id">, not the newer <id> tag
    [ -d "$d/res/values" ] && sed -i 's/<id name=/<item type="id" name=/' "$d"/res/values/*.xml
    if [ -f "$d/classes.jar" ]; then unzip -qqo "$d/classes.jar" -d $T/classes; fi
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay -m \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.lanreno.douyanapp
PROPS
