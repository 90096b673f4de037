#!/usr/bin/env bash
# Unpacks the AARs Maven copied to target/aars (classes into target/classes) and makes R with aapt.
set -e
cd "$(dirname "$0")/.."
out=target
mkdir -p $out/classes $out/generated-sources/r
res=(); pkgs=android.support.design
for aar in $out/aars/*.aar; do
  [ -e "$aar" ] || continue
  dir=${aar%.aar}
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d $out/classes -x 'META-INF/*' || [ $? -eq 11 ]; fi
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
aapt package -f --auto-add-overlay -m -J $out/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$pkgs" -F $out/resources.ap_
