#!/bin/sh
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes) and runs Debian's
# aapt: R for the app and for every library with resources, the resource apk, and the
# test_config.properties through which Robolectric finds them.
set -e
T=target
rm -rf $T/aar && mkdir -p $T/aar $T/classes/com/android/tools $T/generated-sources/r
res="-S src/main/res"; pkgs=""
for aar in $T/aars/*.aar; do
    d=$T/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        res="$res -S $d/res"
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" -M src/main/AndroidManifest.xml $res \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.renmevik.telcalite\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/classes/com/android/tools/test_config.properties
