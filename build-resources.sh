#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks each AAR that Maven copied, puts its classes on the
# class path, and has Debian's aapt link the app's and the AARs' resources into R classes and the resource
# apk that Robolectric loads. Arguments: aar dir, classes dir, R source dir, resource apk.
set -euo pipefail
aars=$1 classes=$2 rdir=$3 apk=$4
base=$(pwd)
framework=/usr/share/android-framework-res/framework-res.apk
sources=() packages=()
cd "$aars"
for a in *.aar; do
    n=$(basename "$a" .aar)
    rm -rf "$n"; mkdir -p "$n/classes"
    (cd "$n" && jar xf "../$a" && cd classes && jar xf ../classes.jar && rm -rf META-INF)
    cp -r "$n/classes/." "$classes/"
    if [ -d "$n/res" ] && [ -n "$(ls "$n/res")" ]; then
        # aapt reads ids as <item type="id">, and knows no android:lStar (API 31): the app's own lStar stands in
        find "$n/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' -e '/<attr name="android:lStar"/d' {} +
        sources+=(-S "$aars/$n/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$n/AndroidManifest.xml" | head -1)")
    fi
done
cd "$base"
extra=$(IFS=:; echo "${packages[*]}:ly.img.android.pesdk.ui:ly.img.android.pesdk.ui.frame:ly.img.android.pesdk.assets.frame.basic:ly.img.android.pesdk.ui.audio_composition")
mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${sources[@]}" \
    -I "$framework" -J "$rdir" -F "$apk" --extra-packages "$extra"
for r in $(find "$rdir" -name R.java); do
    sed -i 's/public static final int ColorStateListItem_lStar *= *\([0-9]*\);/&\n        public static final int ColorStateListItem_android_lStar=\1;/' "$r"
done
