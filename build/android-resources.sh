#!/bin/sh
# Unpacks the AARs that Maven copied into $1 (their classes into $2), then runs Debian's aapt over
# the app's resources and those of the AARs: it writes the R classes into $3 and the resource APK
# that Robolectric loads into $4.
set -e
aars=$1; classes=$2; gen=$3; apk=$4
res=''; pkgs=''
for a in "$aars"/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
  # exit code 11: a classes.jar that holds nothing but META-INF
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$classes" -x 'META-INF/*' || [ $? = 11 ]; fi
  # Like Android's build, every library gets its own R (the app's code reads android.support.v4.R).
  [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ] && res="$res -S $d/res"
  [ -f "$d/AndroidManifest.xml" ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res $res \
  --extra-packages "${pkgs#:}" -I /usr/share/android-framework-res/framework-res.apk -F "$apk"
