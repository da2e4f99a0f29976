#!/usr/bin/env bash
# Called by the Maven build (generate-sources) with the build folder and the JDK's home: unpacks
# the AndroidX AARs that dependency:copy-dependencies put in <target>/aars, puts their classes on
# the class path, makes R and Robolectric's resource APK with Debian's aapt, and compiles the JNI
# library of the .NET for Android runtime stand-in in stubs/.
set -euo pipefail
target=$1 java_home=$2
framework=/usr/share/android-framework-res/framework-res.apk
unpacked=$target/aar gen=$target/generated-sources/r
rm -rf "$unpacked" "$gen"
mkdir -p "$unpacked" "$gen" "$target/classes/mono/android" "$target/test-classes/com/android/tools"
res=() packages=()
for aar in "$target"/aars/*.aar; do
    dir=$unpacked/$(basename "$aar" .aar)
    mkdir -p "$dir" && (cd "$dir" && "$java_home/bin/jar" xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$target/classes" && "$java_home/bin/jar" xf "$jar")
    done
    if [ -d "$dir/res" ]; then
        # aapt v1 knows ids only as <item type="id">.
        find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$dir/res")
    fi
    packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$framework" -J "$gen" -F "$target/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$target/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
    > "$target/test-classes/com/android/tools/test_config.properties"
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$target/classes/mono/android/libmonoandroid.so" stubs/mono/android/runtime.c
