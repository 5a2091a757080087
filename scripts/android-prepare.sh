#!/usr/bin/env bash
# Android build steps that Maven has no plugin for; pom.xml runs this in generate-sources.
# 1. Unpacks the AAR dependencies that copy-dependencies put in target/aars (main) and
#    target/aars-test (all), and explodes their classes into target/classes or target/test-classes.
# 2. Runs Debian's aapt over the app's and the AARs' resources: R.java for the app package and
#    every library package, and target/resources.ap_ (resources and assets, stored uncompressed).
# 3. Writes the test_config.properties that tells Robolectric where those are.
set -euo pipefail
base=$1
target=$base/target
framework=${2:-/usr/share/android-framework-res/framework-res.apk}
# Packages whose R the first commit holds: no second R is generated for them.
keep_r="com.ma.matrack3 com.ma.cplus androidx.cardview androidx.test.core androidx.test.ext.junit androidx.test.ext.junit.ktx"
# The project's own library packages that read resources through their own R.
own_packages="com.ma.loader com.ma.advertisingactivity com.ma.compilebuilder com.ma.ph"

explode() { # aar, classes dir
  local aar=$1 dest=$2 dir
  dir=$target/aar/$(basename "$aar" .aar)
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  # aapt v1 reads neither <id> tags nor a format on a framework attribute in a styleable, and
  # wants an id that a layout names before it is declared written as @+id.
  find "$dir" -path '*/res/values*/*.xml' -exec sed -i -E \
    's/<id name=/<item type="id" name=/g; s#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g; s/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' {} +
  find "$dir" -path '*/res/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
  # API 29's framework-res has no resources of API 30 and later.
  rm -rf "$dir"/res/*-v3[0-9]*
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -d "$dest" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 2>/dev/null || true
  done
  return 0
}

mkdir -p "$target/classes" "$target/test-classes"
res_args=(); packages=()
for aar in "$target"/aars/*.aar; do
  explode "$aar" "$target/classes"
  dir=$target/aar/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    case " $keep_r " in *" $pkg "*) ;; *) packages+=("$pkg") ;; esac
  fi
done
for aar in "$target"/aars-test/*.aar; do
  [ -f "$target/aars/$(basename "$aar")" ] || explode "$aar" "$target/test-classes"
done

gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
extra=$(printf '%s:' $own_packages "${packages[@]}")
aapt package -f -m --auto-add-overlay -0 '' \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" -I "$framework" -J "$gen" \
  --extra-packages "${extra%:}" -F "$target/resources.ap_"
# aapt writes long javadoc into each R.java; without it javac is much faster.
find "$gen" -name R.java -exec perl -0pi -e 's#/\*.*?\*/##gs; s#\n\s*\n#\n#g' {} +

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.bellalin.gamee
PROPS
