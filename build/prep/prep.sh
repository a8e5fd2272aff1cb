#!/usr/bin/env bash
# Unzips the AARs, merges their classes into this module, makes R and the resource APK with Debian's aapt,
# and rewrites the Kotlin Android Extensions plugin for the unshaded compiler. Args: <project top> <target>.
set -euo pipefail
top=$1; out=$2; aars=$out/aars
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/classes/com/android/tools"
res=(); pkgs=()
for aar in "$aars"/*.aar; do
  d=${aar%.aar}
  [ -d "$d" ] || { mkdir -p "$d"; unzip -q -o "$aar" -d "$d"; }
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out/classes" -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out/classes" -x 'META-INF/*'; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# aapt v1 rejects format= on a redeclared android: attr (constraintlayout's values)
find "$aars" -path '*constraintlayout*/res/values*' -name '*.xml' -exec sed -i -E 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g; s/(<attr name="android:[^"]*") format="[^"]*"/\1/g' {} +
assets=(); [ -d "$top/src/main/assets" ] && assets=(-A "$top/src/main/assets")
extra=$(IFS=:; echo "com.drabelia.smartshower:${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M "$top/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$top/src/main/res" "${res[@]}" "${assets[@]}" \
  --extra-packages "$extra" -F "$out/resources.ap_"
# Kotlin Android Extensions 1.7.21 is built for the shaded compiler: unshade its com.intellij references
kae=$out/kae
if [ ! -f "$kae/kae-unshaded.jar" ]; then
  java -cp "$kae/asm-9.5.jar:$kae/asm-commons-9.5.jar" "$top/build/prep/Unshade.java" \
    "$kae/kotlin-android-extensions-1.7.21.jar" "$kae/kae-unshaded.jar"
fi
# Robolectric reads the app's manifest, resources and assets from here
cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_resources=$top/src/main/res
android_merged_assets=$top/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.drabelia
PROPS
