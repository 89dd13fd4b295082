# Run by Maven (pom.xml) before compiling: unpacks the AARs (classes onto the class paths, res for
# aapt), makes R and the resource apk in one aapt run, and tells Robolectric where they are.
set -e
cd target
rm -rf aars gen && mkdir -p aars gen assets classes test-classes/com/android/tools
for aar in aar/*.aar; do
  dir=aars/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  case "$dir" in *monitor*) classes=test-classes ;; *) classes=classes ;; esac
  [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d $classes -x 'META-INF/*'
  [ ! -d "$dir/res" ] || res="$res -S $dir/res"
  grep -rl '<id name=' "$dir" --include='*.xml' | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
  [ ! -s "$dir/R.txt" ] || packages="$packages:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res $res \
  --extra-packages "${packages#:}" -J gen -F resources.ap_
javac -nowarn -d classes $(find gen -name R.java)
cat > test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$(cd ../src/main && pwd)/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_merged_assets=$PWD/assets
android_custom_package=com.talreRix
END
