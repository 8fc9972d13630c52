#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (main) and target/aar-test (tests), puts their
# classes on the class paths and makes R with aapt for this library, each AAR and cn.pedant.SweetAlert.
set -e
cd target
res=""; packages=cn.pedant.SweetAlert
for aar in aar/*.aar aar-test/*.aar; do
    [ -f "$aar" ] || continue
    dir=$(dirname "$aar")/$(basename "$aar" .aar)
    rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
    classes=test-classes
    if [ "$(dirname "$aar")" = aar ]; then
        classes=classes
        [ -d "$dir/res" ] && res="$res -S $dir/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
    fi
    mkdir -p "$classes"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r --extra-packages "$packages" -F resources.ap_
