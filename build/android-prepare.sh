#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the classes of the unpacked AARs on the class path,
# makes R with Debian's aapt from src/main/res and the AARs' resources, and writes the
# test_config.properties by which Robolectric finds the resources and the manifest.
set -euo pipefail
target=$(readlink -f "$1"); extra=$2
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/test-config/com/android/tools"
res=()
for f in "$target"/aars/*.aar; do
  d="$target/aar/$(basename "$f" .aar)"; [ -d "$d" ] || unzip -qo "$f" -d "$d"
done
for aar in "$target"/aar/*/; do
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; fi
  done
  if [ -d "$aar/res" ]; then res+=(-S "$aar/res"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  $([ -d src/main/assets ] && echo -A src/main/assets) -F "$target/resources.ap_" -J "$target/generated-sources/r" --extra-packages "$extra"
# the first commit holds its own Manifest.java
find "$target/generated-sources/r" -name Manifest.java -delete
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$(readlink -f src/main/AndroidManifest.xml)
android_custom_package=com.hqft.mlds.business.main
PROPS
# Packages the stand-in server serves from standin/files (built, not tracked): the skin the seeded
# user teacher carries, and the update the configuration's durl names (the app's package at the
# configured version, no code: the app only downloads it and hands it to the installer).
files=stubs/standin/files; framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$files/skins/ocean" "$target/update"
aapt package -f -M stubs/standin/skin/AndroidManifest.xml -S stubs/standin/skin/res -I $framework -F "$files/skins/ocean/android.apk"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="com.hqft.mlds.business.main" android:versionCode="2" android:versionName="1.1.0"/>' > "$target/update/AndroidManifest.xml"
aapt package -f -M "$target/update/AndroidManifest.xml" -I $framework -F "$files/app-update.apk"
