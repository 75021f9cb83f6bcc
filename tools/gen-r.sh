#!/usr/bin/env bash
# Build step (called by the pom): puts the unpacked AARs' classes on the class path, and makes the R
# classes and the resource package (.ap_) with Debian's aapt from src/main/res and the AARs' res/.
set -euo pipefail
T=${1:-target}
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar-classes $T/test-classes/com/android/tools $T/generated-sources/r
res=(-S src/main/res)
for f in $T/aar-files/*.aar; do
  d=$T/aars/$(basename "$f" .aar); [ -d "$d" ] && [ "$d" -nt "$f" ] || { rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"; }
done
pkgs=com.android.lib:com.caltevel.android.publibrary:com.android.snslibrary
for d in $T/aars/*/; do
  if [ -f "$d/classes.jar" ]; then
    case "$d" in *androidx.test*) unzip -qo -d $T/test-classes "$d/classes.jar" -x 'META-INF/*' 2>/dev/null || true;;
      *) unzip -qo -d $T/aar-classes "$d/classes.jar" -x 'META-INF/*' 2>/dev/null || true;; esac
  fi
  if [ -d "$d/res" ] && [ -f "$d/AndroidManifest.xml" ]; then
    res+=(-S "$d/res")
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    pkgs="$pkgs:$p"
  fi
done
cp -r $T/aar-classes/. $T/classes/
rm -rf $T/r.new; mkdir -p $T/r.new
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  $([ -d src/main/assets ] && echo -A src/main/assets) -I $FW -J $T/r.new -F $T/app.ap_ --extra-packages "$pkgs"
find $T/r.new -name Manifest.java -delete
rm -rf $T/generated-sources/r && mv $T/r.new $T/generated-sources/r
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd $T && pwd)/app.ap_
android_custom_package=com.caltedex.yqdi
P
