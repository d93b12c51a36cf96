#!/bin/bash
# Build step (generate-sources): unpacks the AARs, makes the R classes and target/resources.ap_
# with aapt from src/main/res and the AARs' res/, and puts the AARs' classes on the classpath.
# Usage: android-resources.sh <project dir> <build dir> <aapt> <framework-res.apk>
set -e
base=$1; target=$2; aapt=${3:-aapt}; framework=${4:-/usr/share/android-framework-res/framework-res.apk}

rm -rf "$target/aars" "$target/generated-sources/r"
mkdir -p "$target/aars" "$target/generated-sources/r" "$target/classes" "$target/test-classes"

for f in "$target"/aar-files/*.aar; do
    unzip -qo "$f" -d "$target/aars/$(basename "$f" .aar)"
done

# The leftmost -S wins: the app first, then dependents before their dependencies.
order="facebook-login facebook-common cardview-v7 materialdatetimepicker ahbottomnavigation fab cropper flexbox
 play-services-auth play-services-auth-base play-services-ads play-services-ads-lite play-services-ads-base play-services-maps
 play-services-analytics firebase-messaging firebase-iid play-services-base play-services-tasks play-services-basement
 design appcompat-v7 recyclerview-v7 transition support-v4 support-media-compat support-core-ui support-core-utils
 support-fragment animated-vector-drawable support-vector-drawable support-compat runtime"
names=$(for n in $order; do [ -d "$target/aars/$n" ] && echo "$n"; done
        ls "$target/aars" | grep -vxF -f <(echo "$order" | tr ' ' '\n' | grep .) || true)
resdirs=(-S "$base/src/main/res")
packages="com.cydanix.commons:com.cydanix.library:com.cydanix.discussions:com.midelin.gdpr:com.longtailvideo.jwplayer"
for n in $names; do
    d=$target/aars/$n
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then resdirs+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then
        p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        packages="$packages:$p"
    fi
done
# The app's assets over those that the AARs ship (e.g. materialdatetimepicker's fonts), as a merged build has them.
rm -rf "$target/merged-assets"; mkdir -p "$target/merged-assets"
for n in $(echo $names | tr ' ' '\n' | tac); do
    [ -d "$target/aars/$n/assets" ] && cp -r "$target/aars/$n/assets/." "$target/merged-assets/"
done
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$target/merged-assets/"
assets=(-A "$target/merged-assets")

"$aapt" package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    "${resdirs[@]}" "${assets[@]}" --custom-package com.cydanix.singlewikia --extra-packages "$packages" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

# A class that the sources already hold (com.cydanix.singlewikia.Manifest) is built from the sources only.
(cd "$target/generated-sources/r" && find . -name '*.java') | while read -r f; do
    if [ -f "$base/src/main/java/$f" ]; then rm "$target/generated-sources/r/$f"; fi
done

for d in "$target"/aars/*; do
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$target/classes" -x 'META-INF/*'
    done
done
for f in "$target"/test-aar-files/*.aar; do
    [ -f "$f" ] || continue
    t=$(mktemp -d); unzip -qo "$f" -d "$t"
    [ -f "$t/classes.jar" ] && unzip -qo "$t/classes.jar" -d "$target/test-classes" -x 'META-INF/*'
    rm -rf "$t"
done
