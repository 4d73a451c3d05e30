#!/usr/bin/env bash
# Android part of the Maven build (run by maven-antrun-plugin in the initialize phase):
# unpacks each AAR's classes into target/classes, compiles src/main/res with every AAR's res/
# through Debian's aapt into R.java (the app's package, each library's and each R package that the
# code names) and the resource apk, and writes the test_config.properties that Robolectric reads.
# Usage: android-resources.sh <project dir> <target dir> <app package> <framework-res.apk>
set -euo pipefail
base=$1 target=$2 package=$3 framework=$4
aars=$target/aars
code_packages="com.weldara.home com.weldara.minusone com.velsalin.fireworklibrary unnamed androidx.media"

mkdir -p "$target/aar-classes" "$target/aar-unpacked" "$target/aar-res" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

res_args=()
packages=""
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar-unpacked/$name/
    if [ ! -f "$target/aar-classes/.$name.unpacked" ]; then
        unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "$dir" || true
        for jar in "$dir"classes.jar "$dir"libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/aar-classes"; fi
        done
        touch "$target/aar-classes/.$name.unpacked"
    fi
    if [ -f "$dir/AndroidManifest.xml" ]; then
        packages="$packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
    if [ -d "$dir/res" ]; then
        # aapt (v1) reads neither <id name="x"/> in values, "@id/" before its definition in
        # layouts, nor format="..." on android: attributes inside declare-styleable.
        copy=$target/aar-res/$name
        rm -rf "$copy" && cp -r "$dir/res" "$copy"
        find "$copy" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' {} +
        find "$copy" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        res_args+=(-S "$copy")
    fi
done

# target/classes starts each build with the AARs' classes alone: Dagger (under kapt) skips the
# factories whose classes it finds there from an earlier build. kapt's earlier output goes too.
rm -rf "$target/classes" "$target/generated-sources/kapt" "$target/kaptStubs"
cp -r "$target/aar-classes" "$target/classes"

extra=$(echo $packages $code_packages | tr ' ' '\n' | grep -v "^$package\$" | sort -u | paste -sd: -)
main_res=()
[ -d "$base/src/main/res" ] && main_res=(-S "$base/src/main/res")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" "${main_res[@]}" "${res_args[@]}" \
    -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$package
EOF
