#!/bin/sh
# Builds the app's resources with Debian's aapt2: compiles each unzipped AAR's res/ and src/main/res,
# links them against framework-res.apk into target/res/resources.ap_, and writes R.java for the app
# package, each AAR's package and the app's own packages that use R (android.support.shadow keeps
# its first-commit R.java, so it is never named here).
set -e
app=$1; out=$2; aars=$3
framework=/usr/share/android-framework-res/framework-res.apk
own=com.melrivik.baselibray:com.sh.sdk.shareinstall:com.my.sdk.stpush:com.xulaoshi.weatherapp
rm -rf "$out/res" "$out/generated-sources/r"
mkdir -p "$out/res/flat" "$out/generated-sources/r"
packages=$own
libs=""
for d in "$aars"/*/; do
  name=$(basename "$d")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  packages="$packages:$pkg"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$out/res/flat/$name.zip"
    libs="$libs -R $out/res/flat/$name.zip"
  fi
done
aapt2 compile --dir "$app/src/main/res" -o "$out/res/flat/app.zip"
assets=""
[ -d "$app/src/main/assets" ] && assets="-A $app/src/main/assets"
aapt2 link -I "$framework" --manifest "$app/src/main/AndroidManifest.xml" \
  --java "$out/generated-sources/r" --auto-add-overlay --extra-packages "$packages" \
  $libs -R "$out/res/flat/app.zip" $assets -o "$out/res/resources.ap_"
