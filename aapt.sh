#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars: their classes into target/classes, their resources
# beside the app's for Debian's aapt, which makes R for every package and target/resources.ap_.
set -e
cd "$(dirname "$0")"
rm -rf target/aar target/generated-sources/r
mkdir -p target/aar target/generated-sources/r target/classes
res=()
packages=com.dramerio.tmelib
for aar in target/aars/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../../../$aar")
    if [ -f "$dir/classes.jar" ]; then
        (cd target/classes && jar xf "../../$dir/classes.jar")
    fi
    if [ -d "$dir/res" ]; then
        # aapt1 reads ids only as <item type="id"/>
        find "$dir/res" -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"[^/]*/>|<item type="id" name="\1"/>|g' {} +
        res+=(-S "$dir/res")
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    case $package in
        # their R.java stands in src/main/java
        androidx.lifecycle.runtime|androidx.lifecycle.viewmodel.savedstate|androidx.cardview) ;;
        *) packages=$packages:$package ;;
    esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_ \
    --extra-packages "$packages"
